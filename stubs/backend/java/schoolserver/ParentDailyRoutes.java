package schoolserver;

/** Routes of the parent's daily screens: attendance, homework, remarks, calendar, holidays, events (parent-daily.md, Endpoints). */
final class ParentDailyRoutes {

    private ParentDailyRoutes() {
    }

    static void register(Routes r) {
    }
}
