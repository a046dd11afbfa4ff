package bratezo;

import java.awt.MediaTracker;

import javax.swing.JPanel;

/**
 * PROVISIONAL: only the members that the callers use, so that the program builds. Its behaviour
 * (the drawing panel of a ProgMarco window) is still to be written.
 */
public class ProgPanel extends JPanel {
  TextoArea area;
  MediaTracker tracker = new MediaTracker(this);
  float dx, dy, escala = 1;
  ProgMarco prog;
}
