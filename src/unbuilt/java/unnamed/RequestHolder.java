/*
 * Abstract holder of a single public, mutable request configuration field.
 */
package unnamed;

public abstract class RequestHolder {
    public RequestConfig config;
}
