package bratezo;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Test helper: answers the next modal dialog of a class from another thread, as a user would.
 * The program's own subclasses of that class are left alone; a library's (a print dialog) is not.
 * A job that opens one is started on the event thread (pulsa), as a click does, so that the answer
 * comes from inside the dialog's modal loop, whatever the timing.
 */
class Ventanas {
  interface Respuesta<T extends Window> { void da(T ventana); }

  static <T extends Window> Thread responde(final Class<T> clase, final Respuesta<T> respuesta) {
    Thread hilo = new Thread() {
      public void run() {
        long fin = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < fin) {
          for (final Window w : Window.getWindows()) {
            if (w.isShowing() && (w.getClass() == clase || clase.isInstance(w) && !w.getClass().getName().startsWith("bratezo."))) {
              try {
                SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() { respuesta.da(clase.cast(w)); }
                });
              } catch (Exception e) { throw new RuntimeException(e); }
              return;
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
