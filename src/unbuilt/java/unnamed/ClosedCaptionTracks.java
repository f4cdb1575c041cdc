/*
 * Holds one caption track output per closed-caption Format and feeds CEA-608/708 caption data into
 * those outputs. The tracks array starts empty and is filled only by createCaptionTracks, which
 * allocates a track for each format, checks its MIME type and sets a derived Format on it.
 * consumeCcBox then reads a user-data header and passes matching payloads, together with the
 * tracks array, to CaptionPayloadUtil. The mode fixed at construction decides whether a format
 * keeps its own id.
 */
package unnamed;

import androidx.media3.common.Format;

import java.util.List;

public final class ClosedCaptionTracks {
   public final int mode;
   public final List formats;
   public final CaptionTrackOutput[] tracks;

   /**
    * Both branches store the list and size the array to it, so tracks.length always equals
    * formats.size().
    */
   public ClosedCaptionTracks(List formats, int mode) {
      this.mode = mode;
      switch (mode) {
        case 1:
         this.formats = formats;
         this.tracks = new CaptionTrackOutput[formats.size()];
         return;
        default:
         this.formats = formats;
         this.tracks = new CaptionTrackOutput[formats.size()];
         return;
      }
   }

   public void consumeCcBox(long timeUs, ByteBufferReader payload) {
      // The header takes nine bytes (two 4-byte ints plus one type byte); any shorter payload is
      // ignored without reading anything.
      if (payload.bytesLeft() < 9) {
         return;
      } else {
         int userDataStartCode = payload.readInt();
         int userDataIdentifier = payload.readInt();
         int userDataTypeCode = payload.readUnsignedByte();
         // User data start code 0x1B2 carrying the "GA94" identifier.
         if (userDataStartCode == 434) {
            // Only type code 3 under the matching identifier is forwarded; all other payloads are
            // dropped after their header has been read.
            if (userDataIdentifier == 1195456820 && userDataTypeCode == 3) {
               CaptionPayloadUtil.consumeCcData(timeUs, payload, this.tracks);
            }
         }
      }
   }

   public final void createCaptionTracks(ExtractorOutputHandle output, TrackIdAllocator idAllocator) {
      int mode = this.mode;
      List formats = this.formats;
      CaptionTrackOutput[] outputs = this.tracks;

      // Mode 0 keeps a format's own id and uses the allocator's id only when that id is null. Any
      // other mode always uses the allocator's id.
      switch (mode) {
         case 0:
            for (int i = 0; i < outputs.length; ++i) {
               // A fresh id is generated for each format before its track is requested, so each
               // caption format gets its own track id.
               idAllocator.generateNewId();
               idAllocator.checkInitialized();
               CaptionTrackOutput track = output.track(idAllocator.trackId, 3);
               Format format = (Format) formats.get(i);
               String mimeType = format.l;
               boolean validMimeType = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
               // A MIME type other than cea-608 or cea-708 fails this check after the track has
               // been created but before its format is set.
               Checks.checkArgument("Invalid closed caption MIME type provided: " + mimeType, validMimeType);
               String id = format.a;
               if (id == null) {
                  idAllocator.checkInitialized();
                  id = idAllocator.formatId;
               }

               // Only the fields below are copied from the source format. The new Format is set on
               // the track and stored at the same index as its source.
               FormatBuilder builder = new FormatBuilder();

               builder.id = id;
               builder.sampleMimeType = mimeType;
               builder.selectionFlags = format.d;
               builder.language = format.c;
               builder.accessibilityChannel = format.D;
               builder.initializationData = format.n;
               track.format(new Format(builder));
               outputs[i] = track;
            }
            return;
         default:
            for (int i = 0; i < outputs.length; i++) {
               idAllocator.generateNewId();
               idAllocator.checkInitialized();
               CaptionTrackOutput track = output.track(idAllocator.trackId, 3);
               Format format = (Format) formats.get(i);
               String mimeType = format.l;
               boolean validMimeType = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
               Checks.checkArgument("Invalid closed caption MIME type provided: " + mimeType, validMimeType);
               FormatBuilder builder = new FormatBuilder();

               idAllocator.checkInitialized();
               builder.id = idAllocator.formatId;
               builder.sampleMimeType = mimeType;
               builder.selectionFlags = format.d;
               builder.language = format.c;
               builder.accessibilityChannel = format.D;
               builder.initializationData = format.n;
               track.format(new Format(builder));
               outputs[i] = track;
            }
            return;
      }
   }

  }
