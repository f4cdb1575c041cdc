/*
 * Resolves colors from a theme palette read through the composer. resolveFieldValue maps a
 * background color to the palette color meant to be drawn on it, trying roles in a fixed order and
 * falling back to the composer's current content color when nothing matches. fieldByCode maps a
 * token's ordinal straight to one palette field. lookupA supplies the palette that
 * resolveFieldValue reads.
 */
package unnamed;

public abstract class FieldResolver {

   public static final ProvidedValue lookupA = new ProvidedValue(DefaultValueFactories.PALETTE_FACTORY);
   public static final ProvidedValue lookupB = new ProvidedValue(DefaultValueFactories.VALUE_FACTORY);

   // Maps a palette color to the color drawn on top of it, falling back to the current content color
   public static final long resolveFieldValue(long color, UiComposer composer) {
      UiComposerImpl composerImpl = (UiComposerImpl)composer;
      // The composer must be a UiComposerImpl, because both the palette and the content color are
      // read through its readLocal.
      ThemePalette palette = (ThemePalette)composerImpl.readLocal(lookupA);
      long primary = palette.primary;
      long content = palette.onSurface;
      // The first match wins, so when two roles share a color the earlier branch decides; a color
      // equal to both primary and secondary yields onPrimary.
      if(PackedColor.sameColor(color, primary)) {
         content = palette.onPrimary;
      } else if(PackedColor.sameColor(color, palette.secondary)) {
         content = palette.onSecondary;
      } else if(PackedColor.sameColor(color, palette.tertiary)) {
         content = palette.onTertiary;
      } else if(PackedColor.sameColor(color, palette.background)) {
         content = palette.onBackground;
      } else if(PackedColor.sameColor(color, palette.error)) {
         content = palette.onError;
      } else if(PackedColor.sameColor(color, palette.primaryContainer)) {
         content = palette.onPrimaryContainer;
      } else if(PackedColor.sameColor(color, palette.secondaryContainer)) {
         content = palette.onSecondaryContainer;
      } else if(PackedColor.sameColor(color, palette.tertiaryContainer)) {
         content = palette.onTertiaryContainer;
      } else if(PackedColor.sameColor(color, palette.errorContainer)) {
         content = palette.onErrorContainer;
      } else if(PackedColor.sameColor(color, palette.inverseSurface)) {
         content = palette.inverseOnSurface;
      } else if(!PackedColor.sameColor(color, palette.surface)) {
         if(PackedColor.sameColor(color, palette.surfaceVariant)) {
            content = palette.onSurfaceVariant;
         } else if(!PackedColor.sameColor(color, palette.surfaceBright) && !PackedColor.sameColor(color, palette.surfaceContainer) && !PackedColor.sameColor(color, palette.surfaceContainerHigh) && !PackedColor.sameColor(color, palette.surfaceContainerHighest) && !PackedColor.sameColor(color, palette.surfaceContainerLow) && !PackedColor.sameColor(color, palette.surfaceContainerLowest)) {
            content = PackedColor.UNSPECIFIED;
         }
      }

      long result = content;
      // UNSPECIFIED marks that nothing matched and is replaced by the CONTENT_COLOR local, so a
      // color absent from the palette returns whatever content color is current.
      if(content == PackedColor.UNSPECIFIED) {
         result = ((PackedColor)composerImpl.readLocal(ContentLocals.CONTENT_COLOR)).value;
      }

      return result;
   }

   public static final long fieldByCode(ThemePalette palette, int token) {
      // ArrayUtils.ordinalOf turns the token into an index. Ordinals with no case, namely 11, 12,
      // 15, 16, 21, 22, 27, 28, 32, 33 and anything past 45, return UNSPECIFIED.
      switch(ArrayUtils.ordinalOf(token)) {
      default:
         return PackedColor.UNSPECIFIED;
      case 0:
         return palette.background;
      case 1:
         return palette.error;
      case 2:
         return palette.errorContainer;
      case 3:
         return palette.inverseOnSurface;
      case 4:
         return palette.inversePrimary;
      case 5:
         return palette.inverseSurface;
      case 6:
         return palette.onBackground;
      case 7:
         return palette.onError;
      case 8:
         return palette.onErrorContainer;
      case 9:
         return palette.onPrimary;
      case 10:
         return palette.onPrimaryContainer;
      case 13:
         return palette.onSecondary;
      case 14:
         return palette.onSecondaryContainer;
      case 17:
         return palette.onSurface;
      case 18:
         return palette.onSurfaceVariant;
      case 19:
         return palette.onTertiary;
      case 20:
         return palette.onTertiaryContainer;
      case 23:
         return palette.outline;
      case 24:
         return palette.outlineVariant;
      case 25:
         return palette.primary;
      case 26:
         return palette.primaryContainer;
      case 29:
         return palette.scrim;
      case 30:
         return palette.secondary;
      case 31:
         return palette.secondaryContainer;
      case 34:
         return palette.surface;
      case 35:
         return palette.surfaceBright;
      case 36:
         return palette.surfaceContainer;
      case 37:
         return palette.surfaceContainerHigh;
      case 38:
         return palette.surfaceContainerHighest;
      case 39:
         return palette.surfaceContainerLow;
      case 40:
         return palette.surfaceContainerLowest;
      case 41:
         return palette.surfaceDim;
      case 42:
         return palette.surfaceTint;
      case 43:
         return palette.surfaceVariant;
      case 44:
         return palette.tertiary;
      case 45:
         return palette.tertiaryContainer;
      }
   }
}
