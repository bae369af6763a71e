/**
 * Stand-in for the app's server: the company social and intranet server that the app signs in
 * to and reads its JSON API from. It serves sign-in, session, configuration and the calls the app
 * makes right after sign-in, over HTTPS on 127.0.0.1 only, from the seed file seed.json (one
 * company, its users with passwords, its teams) and from what earlier calls stored in memory.
 * Nothing here is part of the app; tests and the README's start command run it in-process
 * ({@link stubserver.StubServer#start()}, {@code port()}, {@code stop()}).
 *
 * <p>Reaching it: the app builds {@code https://<domain>.<server_url>/api/...} from the PULSE_PREF
 * preferences {@code domain} and {@code server_url}. With domain {@code acme} and server_url
 * {@code engage.test:<port>} the calls go to {@code https://acme.engage.test:<port>/api/};
 * {@code -Djdk.net.hosts.file=stubs/java/stubserver/hosts} maps those names to 127.0.0.1 and
 * {@code -Djavax.net.ssl.trustStore} trusts the certificate made at build time.
 *
 * <p>Wire contract (what the app's request sender and JSON parser must match):
 * <ul>
 * <li>Method and URL exactly as ApiRequests builds them. The String[] parameters go as form fields
 * {@code p0, p1, ...} in array order (URL-encoded; a null element is left out): in the body,
 * {@code application/x-www-form-urlencoded}, for POST, PUT and DELETE, in the query for GET.</li>
 * <li>The session is the cookie {@code _felix_session_id=<id>} (or the query parameter of that
 * name), set by api/login.json with {@code Set-Cookie} and also returned as {@code session_id}.</li>
 * <li>Success: HTTP 200, {@code {"ms_response": {...}}}: the parser puts that object in
 * Response2.responseMap under "data".</li>
 * <li>Error: {@code {"ms_errors": {"error": {"code": C, "message": M}}, "CO": C}}, HTTP 200 for the
 * server's own refusals (wrong password INVALID_CREDENTIALS, disabled account ACCOUNT_DISABLED
 * with a top-level {@code "access": {"status": "D"}}, no or expired session INVALID_SESSION,
 * unknown company host DOMAIN_NOT_FOUND) and HTTP 404 code {@code wrong_url} for a call the
 * server does not know. The parser marks the reply as an error the way the screens read it:
 * responseMap "CO" = C (the top-level copy), "error" = the error object, "errors" = the ms_errors
 * object, Response2.body = M, Response2.isError = true.</li>
 * <li>Any other top-level key (such as "access") goes into responseMap unchanged; numbers read as
 * Integer when whole (ColleagueCache casts "id" and "followers" to Integer).</li>
 * </ul>
 */
package stubserver;
