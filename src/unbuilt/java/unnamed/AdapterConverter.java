/*
 * Single-method contract that turns an AnnotatedText into an AdapterResult.
 */
package unnamed;

public interface AdapterConverter {
    AdapterResult convert(AnnotatedText annotatedText);
}
