package stubserver;

/**
 * News, training bulletins, encyclopedias, dictionary, product PK and their article pages.
 */
public class LookupApi {

    public LookupApi(StubServer server, State state) {
    }
}
