/*
 * A StateCheck whose enabled state is read live from owner.node.enabled on every call. owner must
 * be a NodeLink, or isEnabled throws ClassCastException. DEFAULT_TYPE only aliases
 * EntryFormatter.DEFAULT.
 */
package unnamed;

public final class ViewStateProvider
      implements StateCheck
{

   public static final EntryFormatter DEFAULT_TYPE;
   public final StateOwner owner;


   static
   {
      DEFAULT_TYPE = EntryFormatter.DEFAULT;
   }

   public ViewStateProvider(StateOwner owner) {
      this.owner = owner;
   }

   @Override
   public final boolean isEnabled() {
      NodeLink link = (NodeLink)this.owner;
      return link.node.enabled;
   }
}
