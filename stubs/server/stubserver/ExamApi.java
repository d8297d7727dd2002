package stubserver;

/**
 * Exams: the paper catalog, papers, grading, help cards and the timed challenge.
 */
public class ExamApi {

    public ExamApi(StubServer server, State state) {
    }
}
