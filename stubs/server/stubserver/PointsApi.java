package stubserver;

/**
 * Points, their details, the lottery, daily sign-in, experience and track.
 */
public class PointsApi {

    public PointsApi(StubServer server, State state) {
    }
}
