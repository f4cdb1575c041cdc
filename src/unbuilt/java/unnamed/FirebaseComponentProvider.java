/*
 * A single Provider whose get() result depends on the mode fixed at construction. Two untyped
 * slots hold that mode's inputs.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class FirebaseComponentProvider implements Provider {

    public final int mode;
    public final Object first;
    public final Object second;
  
    public FirebaseComponentProvider(int mode, Object first, Object second){
      this.mode=mode;
      this.first=first;
      this.second=second;
    }

    @Override
    public final Object get(){
      int mode=this.mode;
      Object second=this.second;
      Object first=this.first;
      // Mode 0 expects a ComponentRuntime and a ComponentLoader and returns what the loader's
      // executor returns for a ComponentLoadTask. Mode 1 expects a Context and a tag. Any other
      // mode expects a FirebaseApp and a Context. Slots of the wrong type fail with
      // ClassCastException only when get() runs.
      switch(mode){
         case 0:
            {
               ComponentRuntime componentRuntime = (ComponentRuntime)first;
               ComponentLoader loader=(ComponentLoader)second;
               return loader.executor.execute(new ComponentLoadTask(loader, componentRuntime));
            }

         case 1:
            {
               Context context=(Context)first;
               String tag=(String)second;

               return new TaggedHolder(context,tag);
            }

         default:
             return FirebaseApp.b((FirebaseApp)first,(Context)second);
      }
    }
}
