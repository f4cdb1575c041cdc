/*
 * Collects what a video upload needs from share content: the access token, video URI, message,
 * place, reference, the graph node "me" and a parameter bundle. The bundle starts as a copy of the
 * video's own parameters and gains tags, place and ref entries. openInputStream then opens the
 * URI, storing the stream and its size on the same object.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;

public final class VideoUploadContent {
   public final com.facebook.gamingservices.d callback;
   public final AccessToken accessToken;
   public final String graphNode;
   public final Uri videoUri;
   public final String place;
   public final String message;
   public final String reference;
   public final Bundle parameters;
   public InputStream inputStream;
   public long fileSize;
   public String title;
   public String description;
   /**
    * offset starts at "0", and inputStream and fileSize stay unset until openInputStream runs.
    */
   public String offset = "0";
   public boolean finished;

   public VideoUploadContent(ShareVideoContent content, com.facebook.gamingservices.d callback) {
      Date expiration = AccessToken.l;
      this.accessToken = com.facebook.appevents.g.h();
      ShareVideo video = content.j;
      String placeId = content.c;
      this.videoUri = video.b;
      this.message = content.h;
      this.place = content.g;
      this.reference = content.e;
      this.graphNode = "me";
      this.callback = callback;
      // The Bundle copy constructor means the entries added below do not change the video's own
      // bundle.
      this.parameters = new Bundle(video.a);
      Collection tags = content.b;
      // Tags are joined with ", ", e.g. [a, b] becomes "a, b"; a null or empty collection adds no
      // "tags" entry.
      if (tags != null && !tags.isEmpty()) {
         this.parameters.putString("tags", TextUtils.join(", ", tags));
      }

      if (!com.facebook.internal.l0.C(placeId)) {
         this.parameters.putString("place", placeId);
      }

      if (!com.facebook.internal.l0.C(this.reference)) {
         this.parameters.putString("ref", this.reference);
      }
   }

   public static void openInputStream(VideoUploadContent content) {
      Uri uri = content.videoUri;
      boolean isContentUri = false;
      boolean isFileUri;
      // Scheme checks ignore case, so "FILE" is accepted as well as "file"; a null URI matches
      // neither scheme.
      if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
         isFileUri = true;
      } else {
         isFileUri = false;
      }

      try {
         ParcelFileDescriptor descriptor;
         if (isFileUri) {
            // The descriptor's size comes from getStatSize, and the AutoCloseInputStream closes
            // the descriptor when the stream is closed.
            descriptor = ParcelFileDescriptor.open(new File(content.videoUri.getPath()), 268435456);
            content.fileSize = descriptor.getStatSize();
            content.inputStream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            return;
         } else {
            if (uri != null && "content".equalsIgnoreCase(uri.getScheme())) {
               isContentUri = true;
            }

            if (isContentUri) {
               content.fileSize = com.facebook.internal.l0.o(content.videoUri);
               content.inputStream = com.facebook.u.a().getContentResolver().openInputStream(content.videoUri);
               return;
            } else {
               // Any URI that is neither a file nor a content URI, including a null one, ends in
               // this exception with nothing opened.
               throw new com.facebook.o("Uri must be a content:// or file:// uri");
            }
         }
      } catch (FileNotFoundException e) {
         // The FileNotFoundException is rethrown unchanged through sneakyThrow, so callers get it
         // even though this method declares no checked exception.
         com.facebook.internal.l0.e(content.inputStream);
         throw sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so it never fails and the original throwable
      // propagates as is.
      throw (T) thrown;
   }
}
