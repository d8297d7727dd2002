package stubserver;

/**
 * Learning: courses, slides and video, progress, favourites, learning and review records.
 */
public class LearningApi {

    public LearningApi(StubServer server, State state) {
    }
}
