/*
 * Loads an image file and draws it scaled to fit a fixed 166 by 84 pixel box at (189,185). When no
 * image is held, it draws only the grey outline of that box. ponImagen waits for the whole load
 * before computing the scale.
 */
package bratezo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JPanel;

public class Imagen extends JPanel {
  Image imag = null;
  MediaTracker tracker;
  double reduce = 1.0;
  int ancho = 10;
  int alto = 10;
  int ancho1 = 10;
  int alto1 = 10;
  
  public Imagen () {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    this.setLayout(null);
  }
  
  void ponImagen(String imagen) {	
    imag = Toolkit.getDefaultToolkit().getImage(imagen);
    tracker = new MediaTracker(this);
    tracker.addImage(imag,0);
    try {
      tracker.waitForAll();
    } catch (InterruptedException e) {}
    if (!tracker.isErrorID(0)) {
      ancho = imag.getWidth(this); // ancho imagen en pixels pantalla
      alto = imag.getHeight(this); // alto imagen en pixels pantalla
      // The scale first fits the width to 166 and switches to fitting the height to 84 if the
      // image would still be too tall. For example, 100x200 gives reduce 200/84 ≈ 2.38, so the
      // image is drawn at 42x84.
      reduce = ancho/166.0;
      if (alto/reduce > 84.0) {
        reduce = alto/84.0;
      }
      ancho1 = (int)(ancho/reduce);
      alto1 = (int)(alto/reduce);
      repaint();
    }
    // A file that does not load shows the empty frame, not the last image.
    else quitaImagen();
   }
   void quitaImagen() {
     imag = null;
     repaint();
   }
   protected void paintComponent(Graphics g)	{
     super.paintComponent(g);
     Graphics2D g2 = (Graphics2D)g;	
     if (imag != null) {
       // The whole source image (0,0 to ancho,alto) is stretched into the ancho1 by alto1 box.
       g2.drawImage(imag, 189, 185, 189+ancho1, 185+alto1, 0, 0, ancho, alto, this);
     } else {
       g2.setColor(new Color(180,180,180));
       g2.drawRect(189,185,166,84);
     }
   }	 
}
