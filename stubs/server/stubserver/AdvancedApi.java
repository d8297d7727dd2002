package stubserver;

/**
 * Advanced checkpoints, masters and their tours, and the daily quiz.
 */
public class AdvancedApi {

    public AdvancedApi(StubServer server, State state) {
    }
}
