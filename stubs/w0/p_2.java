/* Stand-in for the HTTP library's response listeners, under the names LoginManager uses:
 * b_2 hears an answer, a_2 an error. app.report.HttpClient hands Volley's answers on to them. */
package w0;

public class p_2 {
    public interface a_2 {
        void a(u_2 error);
    }

    public interface b_2 {
        void a(Object response);
    }
}
