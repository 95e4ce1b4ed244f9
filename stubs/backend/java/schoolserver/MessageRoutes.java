package schoolserver;

/** Routes of PT Connect, notices and circulars, groups, quiz and polls (messages.md, Endpoints). */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(Routes r) {
    }
}
