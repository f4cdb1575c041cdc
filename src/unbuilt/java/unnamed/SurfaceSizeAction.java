/*
 * An event holding a width and height that, when invoked, passes both to a SurfaceListener's
 * onSurfaceSizeChanged.
 */
package unnamed;

public final class SurfaceSizeAction
   implements ListenerEvent
{
   public final int width;
   public final int height;

   public SurfaceSizeAction(int width, int height)
   {
      this.width = width;
      this.height = height;
   }

   /**
    * The target must be a SurfaceListener, or the cast throws ClassCastException.
    */
   @Override
   public final void invoke(Object obj)
   {
      ((SurfaceListener)obj).onSurfaceSizeChanged(width, height);
   }

}
