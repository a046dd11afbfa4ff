/*
 * Draws the simulation with plain Graphics calls instead of Java 2D. Each shape is flattened into
 * integer polygons, and outlines are drawn one pixel wide. Text is placed at its transformed point
 * with a scaled font but is never rotated. Images are stretched to the bounding box of their
 * transformed corners. A gradient is painted as its second colour.
 */
package bratezo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Dibujo de la simulación con Graphics simple ("Simulación con JDK 1.0"): lo mismo que Con2D, cuya
 * geometría comparte, pero con polígonos, líneas de un píxel, texto sin giro y sin transparencia
 * ni gradiente (se usa el color final).
 */
public class Sin2D extends Con2D {
  Graphics g2;

  public Sin2D(Vector componentes, Vector tiposCom, Pagina pagina, PanelSim panelsim) {
    super(componentes, tiposCom, pagina, panelsim);
  }

  /**
   * Pages are drawn with the page's sin2D drawer rather than its con2D one, so a page inside this
   * simulation uses the same plain mode.
   */
  Con2D de(Pagina pag) {
    return pag.sin2D;
  }

  Graphics fondo() {
    return g2;
  }

  /**
   * Left empty because plain Graphics has no alpha or antialiasing setting, so both arguments are
   * ignored.
   */
  void estilo(Graphics g, float alpha, boolean alias) {
  }

  /** Cada subcamino de s, ya en pantalla, como polígono de Graphics. */
  static void poligonos(Graphics g, Shape s, boolean rellenar) {
    // Flatness 0.5 turns curves into straight segments, so only move, line and close segments
    // arrive here.
    PathIterator it = s.getPathIterator(null, 0.5);
    float[] c = new float[6];
    int[] xs = new int[16], ys = new int[16];
    int n = 0;
    while (!it.isDone()) {
      int tipo = it.currentSegment(c);
      // A move or a close ends the current run of points, and a close forces that run to be
      // closed. For a rectangle (move, three lines, close), the move flushes nothing and the close
      // draws the four corners as one polygon.
      if (tipo == PathIterator.SEG_MOVETO || tipo == PathIterator.SEG_CLOSE) {
        pinta(g, xs, ys, n, rellenar || tipo == PathIterator.SEG_CLOSE, rellenar);
        n = 0;
      }
      if (tipo != PathIterator.SEG_CLOSE) {
        // The arrays double when full, so the 17th point grows them from 16 to 32.
        if (n == xs.length) {
          int[] nx = new int[2 * n], ny = new int[2 * n];
          System.arraycopy(xs, 0, nx, 0, n);
          System.arraycopy(ys, 0, ny, 0, n);
          xs = nx;
          ys = ny;
        }
        xs[n] = Math.round(c[0]);
        ys[n++] = Math.round(c[1]);
      }
      it.next();
    }
    pinta(g, xs, ys, n, rellenar, rellenar);
  }

  static void pinta(Graphics g, int[] xs, int[] ys, int n, boolean cerrado, boolean rellenar) {
    // A run of fewer than two points draws nothing; the empty run flushed at the first move is one
    // such run.
    if (n < 2) return;
    if (rellenar) g.fillPolygon(xs, ys, n);
    else if (cerrado) g.drawPolygon(xs, ys, n);
    else g.drawPolyline(xs, ys, n);
  }

  void rellena(Graphics g, Shape s, Paint p) {
    // A gradient is replaced by its second colour, and any other paint must be a Color for this
    // cast to work.
    g.setColor(p instanceof GradientPaint ? ((GradientPaint) p).getColor2() : (Color) p);
    poligonos(g, s, true);
  }

  void traza(Graphics g, Shape s, AffineTransform at, BasicStroke st, Color c) {
    g.setColor(c);
    poligonos(g, at.createTransformedShape(s), false);
  }

  void texto(Graphics g, String t, Font f, float x, float y, AffineTransform at, Paint p) {
    Point2D pos = at.transform(new Point2D.Float(x, y), null);
    g.setColor(p instanceof GradientPaint ? ((GradientPaint) p).getColor2() : (Color) p);
    // The size is scaled by the square root of the transform's area factor. Scaling by 2 in both
    // axes gives determinant 4, so a 12-point font is drawn at 24. Rotation and shear are dropped.
    g.setFont(f.deriveFont((float) (f.getSize2D() * Math.sqrt(Math.abs(at.getDeterminant())))));
    g.drawString(t, (int) pos.getX(), (int) pos.getY());
  }

  void imagen(Graphics g, Image img, AffineTransform at, float ancho, float alto) {
    // Taking the smaller corner and absolute sizes keeps a mirrored transform drawable. If x maps
    // 0 to 100 and ancho to 60, the image starts at x 60 and is 40 wide.
    Point2D p0 = at.transform(new Point2D.Float(0, 0), null), p1 = at.transform(new Point2D.Float(ancho, alto), null);
    g.drawImage(img, (int) Math.min(p0.getX(), p1.getX()), (int) Math.min(p0.getY(), p1.getY()),
                (int) Math.abs(p1.getX() - p0.getX()), (int) Math.abs(p1.getY() - p0.getY()), null);
  }
}
