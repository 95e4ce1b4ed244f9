package schoolserver;

/** Routes of the principal's screens (principal.md, Endpoints). */
final class PrincipalRoutes {

    private PrincipalRoutes() {
    }

    static void register(Routes r) {
    }
}
