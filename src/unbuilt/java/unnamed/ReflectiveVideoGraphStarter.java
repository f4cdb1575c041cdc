package unnamed;

import java.lang.reflect.Constructor;

/**
 * Starts the previewing video graph factory, which is loaded through reflection.
 */
public final class ReflectiveVideoGraphStarter {
  public final FrameProcessorFactory graphFactory;

  public ReflectiveVideoGraphStarter(FrameProcessorFactory graphFactory) {
    this.graphFactory = graphFactory;
  }

  /**
   * Creates the previewing video graph factory by reflection and starts it.
   */
  public final void start() {
    // Any failure, including a missing class found only at runtime, is rethrown as
    // FrameProcessingException; one that already is that type is not wrapped again.
    try {
      Class<?> previewingSingleInputVideoGraphFactoryClass =
          Class.forName("androidx.media3.effect.PreviewingSingleInputVideoGraph$Factory");
      Constructor<?> previewingSingleInputVideoGraphFactoryConstructor =
          previewingSingleInputVideoGraphFactoryClass.getConstructor(FrameProcessorFactory.class);
      Object previewingSingleInputVideoGraphFactory =
          previewingSingleInputVideoGraphFactoryConstructor.newInstance(graphFactory);
      previewingSingleInputVideoGraphFactoryClass
          .getMethod("start")
          .invoke(previewingSingleInputVideoGraphFactory);
    } catch (Exception e) {
      // The exception is thrown without being declared.
      throw sneakyThrow(
          e instanceof FrameProcessingException ? e : new FrameProcessingException(e));
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The generic cast lets a checked exception escape without a throws clause; this always
    // throws, so no value is ever returned.
    throw (T) thrown;
  }
}
