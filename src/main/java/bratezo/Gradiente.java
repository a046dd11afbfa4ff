/*
 * A panel that previews an outer colour and an inner colour or horizontal gradient, driven by the
 * three RGB sliders and four radio buttons of an Edicion. On each paint it copies the slider
 * values into the triple of the static color array chosen by radio buttons 1, 2 or 3, fills the
 * whole panel with the first triple, and then fills a rectangle inset by 2 pixels with either the
 * second triple alone or, when radio button 4 is selected, a gradient from the third triple to the
 * second.
 */
package bratezo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/** Clase derivada de JPanel para generar un panel que pinte el gradiente scogido por el usuario
  * para que se aplique en los elementos */

public class Gradiente extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  Edicion edicion=null;
  /**
   * Three RGB triples (outer, inner, gradient start) kept between paints and shared by every
   * instance, so a colour set under one radio button remains when another is selected.
   */
  static int[] color = {0,0,0,0,156,156,0,0,0};
  public Gradiente(Edicion edicion) {
    this.edicion = edicion;
    try {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setLayout(borderLayout1);
  }
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;
    if(edicion.jRadioButton1.isSelected()) {
      color[0] = edicion.jSlider1.getValue();
      color[1] = edicion.jSlider2.getValue();
      color[2] = edicion.jSlider3.getValue();
    }
    if(edicion.jRadioButton2.isSelected()) {
      color[3] = edicion.jSlider1.getValue();
      color[4] = edicion.jSlider2.getValue();
      color[5] = edicion.jSlider3.getValue();
    }
    g2.setColor(new Color(color[0],color[1],color[2]));
    g2.fillRect(0,0,getWidth(),getHeight());
    Color dos = new Color(color[3],color[4],color[5]);
    if(edicion.jRadioButton3.isSelected()) {
      color[6] = edicion.jSlider1.getValue();
      color[7] = edicion.jSlider2.getValue();
      color[8] = edicion.jSlider3.getValue();
    }
    if(edicion.jRadioButton4.isSelected()) {
      Color uno = new Color(color[6],color[7],color[8]);
      // The gradient runs left to right from x 0 to the panel width; colour does not vary
      // vertically.
      GradientPaint gp = new GradientPaint(0, 0, uno,(float)getWidth(),0, dos);
      g2.setPaint(gp);
      g2.fill(new Rectangle2D.Double(2, 2,(getWidth()-4),(getHeight()-4)));
    }
    else {
      g2.setColor(dos);
      g2.fillRect(2,2,getWidth()-4,getHeight()-4);
    }
  }
}
