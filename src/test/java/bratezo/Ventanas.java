package bratezo;

import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Test helper: answers the next modal dialogs of a class from another thread, as a user would,
 * one answer for each new dialog in turn. The program's own subclasses of that class are left
 * alone; a library's (a print dialog) is not. A job that opens one is started on the event thread
 * (pulsa), as a click does, so that the answer comes from inside the dialog's modal loop, whatever
 * the timing.
 */
class Ventanas {
  interface Respuesta<T extends Window> { void da(T ventana); }

  @SafeVarargs
  static <T extends Window> Thread responde(final Class<T> clase, final Respuesta<T>... respuestas) {
    Thread hilo = new Thread() {
      public void run() {
        Set<Window> contestadas = new HashSet<>();
        long fin = System.currentTimeMillis() + 20000;
        while (contestadas.size() < respuestas.length && System.currentTimeMillis() < fin) {
          for (final Window w : Window.getWindows()) {
            if (!contestadas.contains(w) && w.isShowing() && (w.getClass() == clase || clase.isInstance(w) && !w.getClass().getName().startsWith("bratezo."))) {
              final Respuesta<T> respuesta = respuestas[contestadas.size()];
              contestadas.add(w);
              try {
                SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() { respuesta.da(clase.cast(w)); }
                });
              } catch (Exception e) { throw new RuntimeException(e); }
              break;
            }
          }
          try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
      }
    };
    hilo.start();
    return hilo;
  }

  static void pulsa(Runnable trabajo) {
    try {
      SwingUtilities.invokeAndWait(trabajo);
    } catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof Error) throw (Error) e.getCause();
      throw new RuntimeException(e.getCause());
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }
}
