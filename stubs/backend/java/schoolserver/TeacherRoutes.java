package schoolserver;

/** Routes of the teacher's screens (teacher.md, Endpoints). */
final class TeacherRoutes {

    private TeacherRoutes() {
    }

    static void register(Routes r) {
    }
}
