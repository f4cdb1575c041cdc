/*
 * Reuses an incoming WrappedResult, or creates one for any other input including null, and points
 * its wrapper at a fresh SourceWrapper over this node's source.
 */
package unnamed;

public final class ResultWrapperTask extends NodeLink implements ParentDataProvider {
    public LayoutSource source;

    @Override
    public final Object wrapResult(Object obj) {
        WrappedResult result;
        if (obj instanceof WrappedResult) {
            result = (WrappedResult) obj;
        } else {
            result = null;
        }
        if (result == null) {
            result = new WrappedResult();
        }
        SourceWrapper wrapper = new SourceWrapper(this.source);
        result.wrapper = wrapper;
        return result;
    }
}
