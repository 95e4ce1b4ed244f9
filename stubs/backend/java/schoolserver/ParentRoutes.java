package schoolserver;

/** Routes of the parent's main screens (../shared/notes/parent-main.md, Endpoints). */
final class ParentRoutes {

    private ParentRoutes() {
    }

    static void register(Routes r) {
    }
}
