/* Stand-in for the HTTP library's request error, under the name LoginManager uses. */
package w0;

public class u_2 extends Exception {
    public u_2(String message, Throwable cause) {
        super(message, cause);
    }
}
