package stubserver;

/**
 * The user's profile, its edits, avatar, password, logout and the settings' endpoints.
 */
public class ProfileApi {

    public ProfileApi(StubServer server, State state) {
    }
}
