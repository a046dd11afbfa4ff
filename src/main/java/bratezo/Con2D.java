/*
 * Paints every component each frame with Graphics2D and, while doing so, records the
 * mouse-dependent state that programs read. dibuja walks the components: a Grafico is drawn when
 * dibujable, and a page without its own window is drawn by its own Con2D, either into that page's
 * image or straight onto g. dibujaGrafico first updates transformations and sound steps, then
 * draws each element by its type code. Each element method builds its screen transform with
 * transformada, which reads the dx, dy and escala that dibuja stores, so dibuja must run first.
 * Every element drawing method sets hover and press flags before the step check, and a drawn
 * element is wrapped between estilo and termina.
 */
package bratezo;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Dibujo de la simulación con Graphics2D ("Simulación con JDK 1.3"): todos los componentes, cada
 * elemento en sus pasos, con sus colores, gradiente, transparencia, grosor, trazos y
 * transformaciones, las páginas sin ventana propia y la perspectiva 3D. Calcula además lo que solo
 * el dibujo sabe y leen los programas: el elemento bajo el ratón y el segmento de un área de texto.
 * Sin2D dibuja lo mismo con Graphics simple.
 */
public class Con2D {
  /**
   * tiposCom holds one Integer per entry of componentes: 0 for a Grafico, anything else for a
   * Pagina.
   */
  Vector componentes, tiposCom;
  Pagina pagina;
  PanelSim panelsim;
  /**
   * offI and g2 are read as this page's off-screen image and its graphics when an outer Con2D
   * draws the page with its own background.
   */
  Image offI;
  Graphics2D g2;
  /**
   * The offset and scale of the current dibuja call, read by transformada and perspectiva.
   */
  float dx, dy, escala = 1;
  /**
   * One shared context with identity transform, antialiasing and fractional metrics, used for
   * every text measurement and outline.
   */
  static final FontRenderContext frc = new FontRenderContext(null, true, true);

  public Con2D(Vector componentes, Vector tiposCom, Pagina pagina, PanelSim panelsim) {
    this.componentes = componentes;
    this.tiposCom = tiposCom;
    this.pagina = pagina;
    this.panelsim = panelsim;
  }

  /** El dibujador de la página: su Con2D aquí, su Sin2D en Sin2D. */
  Con2D de(Pagina pag) {
    return pag.con2D;
  }

  /** Gráficos del fondo propio de una página. */
  Graphics fondo() {
    return g2;
  }

  /**
   * Nested pages add their offsets and multiply their scales. For example, with dx 5, escala 2 and
   * a page with movX 10, the page is drawn at x 25.
   */
  void dibuja(Graphics g, float dx, float dy, float escala) {
    this.dx = dx;
    this.dy = dy;
    this.escala = escala;
    for (int i = 0; i < componentes.size(); i++) {
      if (((Integer) tiposCom.elementAt(i)).intValue() == 0) {
        Grafico gra = (Grafico) componentes.elementAt(i);
        if (gra.dibujable) dibujaGrafico(g, gra);
      }
      else {
        Pagina pag = (Pagina) componentes.elementAt(i);
        Con2D c = de(pag);
        if (!pag.conVentana && c != null) {
          float x = dx + pag.movX * escala, y = dy + pag.movY * escala;
          if (pag.conFondo && c.offI != null) {
            // With a background, the page is drawn at its own offset and scale into its image,
            // filled first with the panel colour. The image is then scaled by the outer escala and
            // placed on g.
            Graphics f = c.fondo();
            f.setColor(panelsim.fondo);
            f.fillRect(0, 0, pag.ancho, pag.alto);
            c.dibuja(f, pag.dx, pag.dy, pag.escala);
            g.drawImage(c.offI, (int) x, (int) y, (int) (pag.ancho * escala), (int) (pag.alto * escala), null);
          }
          else c.dibuja(g, x + pag.dx * escala, y + pag.dy * escala, escala * pag.escala);
        }
      }
    }
  }

  void dibujaGrafico(Graphics g, Grafico gra) {
    // The first pass updates every transformation (types above 13) and sound step before anything
    // is painted, so elements get this frame's matrices whatever their order in the list.
    gra.actualizaTrans(componentes);
    for (int i = 0; i < gra.elementos.size(); i++) {
      int tipo = ((Integer) gra.tiposEle.elementAt(i)).intValue();
      Object ele = gra.elementos.elementAt(i);
      if (tipo > 13) ((Transformacion) ele).actualizaTrans(gra.trans, gra.elementos, componentes);
      else if (tipo == 6) {
        Sonido son = (Sonido) ele;
        if (gra.pasoAct < son.pasos.length) son.estuturno(gra.pasoAct);
      }
    }
    // Type codes: 0-5 rectangular, 7-9 polyline, 10-11 text, 12 image and 13 text area. Sounds (6)
    // and transformations are not drawn.
    for (int i = 0; i < gra.elementos.size(); i++) {
      int tipo = ((Integer) gra.tiposEle.elementAt(i)).intValue();
      Object ele = gra.elementos.elementAt(i);
      if (tipo < 6) dibujaRectangular(g, gra, (Rectangular) ele);
      else if (tipo > 6 && tipo < 10) dibujaPolilinea(g, gra, (Polilinea) ele);
      else if (tipo < 12 && tipo > 9) dibujaTexto(g, gra, (Texto) ele);
      else if (tipo == 12) dibujaImagen(g, gra, (Imag) ele);
      else if (tipo == 13) dibujaArea(g, gra, (AreaTex) ele);
    }
  }

  static boolean enPaso(boolean fuerza, boolean[] pasos, Grafico gra) {
    // fuerza overrides the steps. A current step beyond the array counts as not visible.
    return fuerza || (gra.pasoAct < pasos.length && pasos[gra.pasoAct]);
  }

  /**
   * Elemento a pantalla: T(dx,dy) S(escala) T(tr0,tr1) R(tr2) S(tr3,tr4) T(xRel,yRel), con tr el de
   * su elemento de transformación o el del Grafico.
   */
  AffineTransform transformada(Grafico gra, int transformacion, float xRel, float yRel) {
    // An index of -1 uses the Grafico's own trans. tr holds translate x, translate y, rotation,
    // scale x and scale y.
    float[] tr = transformacion > -1 ? ((Transformacion) gra.elementos.elementAt(transformacion)).tr : gra.trans;
    AffineTransform at = new AffineTransform();
    at.translate(dx, dy);
    at.scale(escala, escala);
    at.translate(tr[0], tr[1]);
    at.rotate(tr[2]);
    at.scale(tr[3], tr[4]);
    at.translate(xRel, yRel);
    return at;
  }

  static Color color(int[] c, int i) {
    return new Color(c[i], c[i + 1], c[i + 2]);
  }

  /** Relleno con gradiente del color [6-8] en (xi,yi) al [3-5] en (xf,yf), o del color [3-5]. */
  static Paint relleno(int[] c, boolean gradiente, AffineTransform at, float xi, float yi, float xf, float yf) {
    // The gradient endpoints are mapped to the screen through at, because the paint is applied to
    // a shape that is already transformed.
    if (!gradiente) return color(c, 3);
    Point2D p0 = at.transform(new Point2D.Float(xi, yi), null);
    Point2D p1 = at.transform(new Point2D.Float(xf, yf), null);
    return new GradientPaint(p0, color(c, 6), p1, color(c, 3));
  }

  static BasicStroke trazo(float grosor, boolean trazo, float[] trazos, int extremo, int union) {
    // union indexes this array: 0 bevel, 1 round and 2 miter. extremo is passed straight through
    // as the BasicStroke cap constant, and the dash pattern applies only when trazo is set.
    int[] uniones = {BasicStroke.JOIN_BEVEL, BasicStroke.JOIN_ROUND, BasicStroke.JOIN_MITER};
    return new BasicStroke(grosor, extremo, uniones[union], 10f, trazo ? trazos : null, 0f);
  }

  /** true si el ratón está sobre la figura, ya en coordenadas de pantalla. */
  boolean encima(Shape s) {
    return s.contains(panelsim.xraton, panelsim.yraton);
  }

  // Primitivas de dibujo: Sin2D las cambia por las de Graphics simple.

  void estilo(Graphics g, float alpha, boolean alias) {
    Graphics2D g2 = (Graphics2D) g;
    // alpha is clamped to the 0 to 1 range that AlphaComposite accepts.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, alpha))));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, alias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  void rellena(Graphics g, Shape s, Paint p) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setPaint(p);
    g2.fill(s);
  }

  /** Traza la figura s (en coordenadas del elemento) con el grosor del trazo, también transformado. */
  void traza(Graphics g, Shape s, AffineTransform at, BasicStroke st, Color c) {
    // The stroke is outlined in element coordinates and then transformed, so line width scales and
    // rotates with the element. The result is filled rather than drawn.
    rellena(g, at.createTransformedShape(st.createStrokedShape(s)), c);
  }

  void texto(Graphics g, String t, Font f, float x, float y, AffineTransform at, Paint p) {
    // Text is turned into a glyph outline, so it follows rotation, scale and gradient paint like
    // any other shape.
    rellena(g, at.createTransformedShape(new TextLayout(t, f, frc).getOutline(AffineTransform.getTranslateInstance(x, y))), p);
  }

  void imagen(Graphics g, Image img, AffineTransform at, float ancho, float alto) {
    AffineTransform a = new AffineTransform(at);
    int w = img.getWidth(null), h = img.getHeight(null);
    // An image whose size is not yet known reports -1 and is skipped. Otherwise it is stretched to
    // ancho by alto.
    if (w > 0 && h > 0) {
      a.scale(ancho / w, alto / h);
      ((Graphics2D) g).drawImage(img, a, null);
    }
  }

  void termina(Graphics g) {
    // Each element starts from full opacity and no antialiasing, so no setting carries over to the
    // next one.
    estilo(g, 1f, false);
  }

  // Elementos.

  void dibujaRectangular(Graphics g, Grafico gra, Rectangular rec) {
    AffineTransform at = transformada(gra, rec.transformacion, rec.xRel, rec.yRel);
    // Negative sizes are normalized: x0 10 with ancho -4 gives x 6 and w 4.
    float x = Math.min(rec.x0, rec.x0 + rec.ancho), y = Math.min(rec.y0, rec.y0 + rec.alto);
    float w = Math.abs(rec.ancho), h = Math.abs(rec.alto);
    Shape s;
    // Types 2 and 3 are ellipses, while 1, 3 and the bevelled types above 3 are filled. Rounded
    // corners apply only to types 0 and 1, with arc sizes twice the distance of xRedon and yRedon
    // from the corner.
    if (rec.tipo == 2 || rec.tipo == 3) s = new Ellipse2D.Float(x, y, w, h);
    else if (rec.redondeado && rec.tipo < 2)
      s = new RoundRectangle2D.Float(x, y, w, h, 2 * Math.abs(rec.xRedon - rec.x0), 2 * Math.abs(rec.yRedon - rec.y0));
    else s = new Rectangle2D.Float(x, y, w, h);
    Shape pantalla = at.createTransformedShape(s);
    // Hover and press are computed before the step check, so programs see them even for elements
    // hidden in this step.
    rec.ratonEncima = encima(pantalla);
    rec.pulsado = rec.ratonEncima && panelsim.ratonIzqPulsado;
    if (!enPaso(rec.fuerzaDibujo, rec.pasos, gra)) return;
    estilo(g, rec.alpha, rec.alias);
    if (rec.tipo == 1 || rec.tipo == 3 || rec.tipo > 3)
      rellena(g, pantalla, relleno(rec.color, rec.gradiente, at, rec.xiG, rec.yiG, rec.xfG, rec.yfG));
    if (rec.tipo > 3) {
      // botón (4) hundido al pulsarlo, recuadro hundido (5): luz arriba a la izquierda
      boolean hundido = rec.tipo == 5 || rec.pulsado;
      GeneralPath luz = new GeneralPath(), sombra = new GeneralPath();
      luz.moveTo(x, y + h); luz.lineTo(x, y); luz.lineTo(x + w, y);
      sombra.moveTo(x + w, y); sombra.lineTo(x + w, y + h); sombra.lineTo(x, y + h);
      // The bevel is at least 2 wide, so it stays visible when grosor is 0.
      BasicStroke st = new BasicStroke(Math.max(rec.grosor, 2));
      traza(g, luz, at, st, hundido ? Color.darkGray : Color.white);
      traza(g, sombra, at, st, hundido ? Color.white : Color.darkGray);
    }
    else if (rec.grosor > 0) traza(g, s, at, trazo(rec.grosor, rec.trazo, rec.trazos, 0, rec.union), color(rec.color, 0));
    termina(g);
  }

  /** El camino 2D de una polilínea: saltos cortan el camino, un punto curva es control de una cuádrica. */
  static GeneralPath camino(Polilinea pol, float[] xs, float[] ys, boolean cerrado) {
    // Starting a subpath or not: after a jump a moveTo starts a new subpath. A curve point becomes
    // the control point of a quadratic ending at the next point, and both points are consumed. For
    // example, with points 0-3 and a curve at 1, the path is moveTo p0, quadTo(p1, p2), lineTo p3.
    GeneralPath p = new GeneralPath();
    boolean nuevo = true;
    int n = xs.length;
    for (int i = 0; i < n; i++) {
      if (nuevo) {
        p.moveTo(xs[i], ys[i]);
        nuevo = false;
      }
      else if (((Boolean) pol.curvas.elementAt(i)).booleanValue() && i + 1 < n
               && !((Boolean) pol.saltos.elementAt(i)).booleanValue()) {
        p.quadTo(xs[i], ys[i], xs[i + 1], ys[i + 1]);
        i++;
      }
      else p.lineTo(xs[i], ys[i]);
      // After a quadratic, i is the end point, so it is the end point's jump flag that splits the
      // path.
      if (((Boolean) pol.saltos.elementAt(i)).booleanValue()) {
        if (cerrado) p.closePath();
        nuevo = true;
      }
    }
    // Closes the last subpath when it was not already closed by a jump.
    if (cerrado && !nuevo) p.closePath();
    return p;
  }

  void dibujaPolilinea(Graphics g, Grafico gra, Polilinea pol) {
    int n = pol.equis.size();
    float[] xs = new float[n], ys = new float[n];
    AffineTransform at;
    // In 3D the points are already projected to screen coordinates, so the transform is the
    // identity.
    if (gra.tresD) {
      perspectiva(pol, gra);
      xs = pol.xp;
      ys = pol.yp;
      at = new AffineTransform();
    }
    else {
      at = transformada(gra, pol.transformacion, pol.xRel, pol.yRel);
      for (int i = 0; i < n; i++) {
        xs[i] = ((Float) pol.equis.elementAt(i)).floatValue();
        ys[i] = ((Float) pol.yes.elementAt(i)).floatValue();
        // vistas en planta de una línea abierta: la z sustituye a la y (plan 1) o a la x (plan 2)
        if (pol.tipo == 7 && panelsim.plan > 0 && pagina == null) {
          float z = ((Float) pol.zetas.elementAt(i)).floatValue();
          if (panelsim.plan == 1) ys[i] = z;
          else xs[i] = z;
        }
      }
    }
    // Types 8 and 9 are closed, and only type 9 is filled.
    boolean cerrado = pol.tipo > 7;
    GeneralPath p = camino(pol, xs, ys, cerrado);
    // poli keeps the path in element coordinates, or in projected screen coordinates when 3D is
    // on.
    pol.poli = p;
    BasicStroke st = trazo(pol.grosor, pol.trazo, pol.trazos, pol.extremo, pol.union);
    // A closed shape is hit inside its area, while an open line is hit only on its stroked
    // outline.
    Shape pantalla = at.createTransformedShape(cerrado ? p : st.createStrokedShape(p));
    pol.ratonEncima = encima(pantalla);
    pol.pulsado = pol.ratonEncima && panelsim.ratonIzqPulsado;
    if (!enPaso(pol.fuerzaDibujo, pol.pasos, gra)) return;
    estilo(g, pol.alpha, pol.alias);
    // The three Color fields are packed into the same 9-value layout that relleno expects.
    int[] c = {pol.lin.getRed(), pol.lin.getGreen(), pol.lin.getBlue(), pol.relle.getRed(), pol.relle.getGreen(),
               pol.relle.getBlue(), pol.gradien.getRed(), pol.gradien.getGreen(), pol.gradien.getBlue()};
    // The gradient always uses the 2D element transform, even in 3D where at is the identity.
    Paint relleno = relleno(c, pol.gradiente, gra.tresD ? transformada(gra, pol.transformacion, pol.xRel, pol.yRel) : at,
                            pol.xiG, pol.yiG, pol.xfG, pol.yfG);
    if (gra.tresD && pol.npgen > -1 && pol.poligonos != null) dibujaMalla(g, pol, relleno, st);
    else {
      if (pol.tipo == 9) rellena(g, pantalla, relleno);
      traza(g, p, at, st, pol.lin);
    }
    termina(g);
  }

  /** Malla 3D: sus celdas de atrás adelante, sin las que dan la espalda si ocultaizq. */
  void dibujaMalla(Graphics g, Polilinea pol, Paint relleno, BasicStroke st) {
    // Each cell is the quad at ip, ip+1, ip+npgen+1 and ip+npgen, so rows of the grid hold npgen
    // points. A cell whose far corner lies outside the projected points is skipped.
    Vector orden = new Vector();
    int n = pol.xp.length;
    for (int k = 0; k < pol.poligonos.size(); k++) {
      Poligono po = (Poligono) pol.poligonos.elementAt(k);
      int[] v = {po.ip, po.ip + 1, po.ip + pol.npgen + 1, po.ip + pol.npgen};
      if (!po.visible || v[2] >= n) continue;
      float area = 0, z = 0;
      for (int j = 0; j < 4; j++) {
        po.xp[j] = pol.xp[v[j]];
        po.yp[j] = pol.yp[v[j]];
        z += ((Float) pol.zetas.elementAt(v[j])).floatValue();
      }
      // A shoelace sum of the projected corners. Its sign gives the winding on screen, and cells
      // with a positive sum are dropped when ocultaizq is set.
      for (int j = 0; j < 4; j++) area += po.xp[j] * po.yp[(j + 1) % 4] - po.xp[(j + 1) % 4] * po.yp[j];
      if (pol.ocultaizq && area > 0) continue;
      // zmax holds the sum of the four raw z values. The insertion keeps orden in descending sum,
      // so sums 5, 9 and 7 are painted in the order 9, 7, 5.
      po.zmax = z;
      int i = 0;
      while (i < orden.size() && ((Poligono) orden.elementAt(i)).zmax > z) i++;
      orden.insertElementAt(po, i);
    }
    for (int k = 0; k < orden.size(); k++) {
      Poligono po = (Poligono) orden.elementAt(k);
      GeneralPath p = new GeneralPath();
      p.moveTo(po.xp[0], po.yp[0]);
      for (int j = 1; j < 4; j++) p.lineTo(po.xp[j], po.yp[j]);
      p.closePath();
      rellena(g, p, relleno);
      // Corners are already on screen, so the outline is stroked with an identity transform.
      traza(g, p, new AffineTransform(), st, pol.lin);
    }
  }

  /** Proyección en perspectiva de los puntos de pol a pantalla, en pol.xp y pol.yp (como Puntos). */
  void perspectiva(Polilinea pol, Grafico gra) {
    // Applies the element's 2D transform to x+xRel and y+yRel, rotates by beta and alfa together
    // with z, then adds the Grafico offsets and scales. k pulls each point toward the horizon
    // point (xhor, yhor): zz equal to obs gives k 0.5, halfway there, and zz 0 leaves the point
    // unchanged.
    int n = pol.equis.size();
    float[] tr = pol.transformacion == -1 ? gra.trans : ((Transformacion) gra.elementos.elementAt(pol.transformacion)).tr;
    float[] xp = new float[n], yp = new float[n];
    double sa = Math.sin(gra.alfa), ca = Math.cos(gra.alfa), sb = Math.sin(gra.beta), cb = Math.cos(gra.beta);
    for (int p = 0; p < n; p++) {
      float xf = ((Float) pol.equis.elementAt(p)).floatValue() + pol.xRel;
      float yf = ((Float) pol.yes.elementAt(p)).floatValue() + pol.yRel;
      float zz = ((Float) pol.zetas.elementAt(p)).floatValue();
      float xf1 = tr[0] + tr[3] * xf * (float) Math.cos(tr[2]) - tr[4] * yf * (float) Math.sin(tr[2]);
      yf = tr[1] + tr[4] * yf * (float) Math.cos(tr[2]) + tr[3] * xf * (float) Math.sin(tr[2]);
      float yy = (float) ((zz * sb * sa + yf * ca + xf1 * sa * cb + gra.dy) * escala + dy);
      float xx = (float) ((zz * sb * ca - yf * sa + xf1 * ca * cb + gra.dx) * escala + dx);
      zz = (float) ((zz * cb - xf1 * sb + gra.dz) * escala);
      float k = zz / (panelsim.obs + zz);
      xp[p] = xx + (panelsim.xhor - xx) * k;
      yp[p] = yy + (panelsim.yhor - yy) * k;
    }
    pol.xp = xp;
    pol.yp = yp;
  }

  /** Traza los puntos proyectados de pol, cortando tras cada punto con salto. */
  void pintapoli(Graphics2D g, Polilinea pol, boolean b) {
    g.setColor(pol.lin);
    // A point with a jump is not joined to the next one. Coordinates are truncated to whole
    // pixels.
    for (int i = 0; i + 1 < pol.xp.length; i++) {
      if (!((Boolean) pol.saltos.elementAt(i)).booleanValue())
        g.drawLine((int) pol.xp[i], (int) pol.yp[i], (int) pol.xp[i + 1], (int) pol.yp[i + 1]);
    }
  }

  void dibujaTexto(Graphics g, Grafico gra, Texto tex) {
    AffineTransform at = transformada(gra, tex.transformacion, tex.xRel, tex.yRel);
    // y0 is the baseline, so with a positive alto the box extends upward from it.
    Shape caja = new Rectangle2D.Float(Math.min(tex.x0, tex.x0 + tex.ancho), Math.min(tex.y0, tex.y0 - tex.alto),
                                       Math.abs(tex.ancho), Math.abs(tex.alto));
    Shape pantalla = at.createTransformedShape(caja);
    // The previous press state lets the edit request fire only on the frame the press begins, not
    // on every frame it is held.
    boolean antes = tex.pulsado;
    tex.ratonEncima = encima(pantalla);
    tex.pulsado = tex.ratonEncima && panelsim.ratonIzqPulsado;
    if (!enPaso(tex.fuerzaDibujo, tex.pasos, gra)) return;
    // un texto editable pulsado durante la ejecución pide su nuevo valor (PanelSim.pideTexto)
    if (tex.tipo == 11 && tex.editable && tex.pulsado && !antes && panelsim.sim.ejecutando && !panelsim.dametex.isVisible()) {
      final Texto t = tex;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() { panelsim.pideTexto(t.texto, t); }
      });
    }
    estilo(g, tex.alpha, tex.alias);
    if (tex.tipo == 11 && tex.confondo) {
      rellena(g, pantalla, relleno(tex.color, tex.gradiente, at, tex.xiG, tex.yiG, tex.xfG, tex.yfG));
      // The border uses cap 0 and join index 0 (bevel), not the element's own settings.
      if (tex.grosor > 0) traza(g, caja, at, trazo(tex.grosor, tex.trazo, tex.trazos, 0, 0), color(tex.color, 0));
    }
    // texpinta is preferred as the displayed text when it is set.
    String t = tex.texpinta != null ? tex.texpinta : tex.texto;
    if (t.length() > 0) {
      // Only plain texts (type 10) take a gradient. Box texts always use the line colour.
      Paint p = tex.tipo == 10 && tex.gradiente ? relleno(tex.color, true, at, tex.xiG, tex.yiG, tex.xfG, tex.yfG) : color(tex.color, 0);
      texto(g, t, tex.fuente, tex.x0, tex.y0 - tex.base, at, p);
    }
    termina(g);
  }

  void dibujaImagen(Graphics g, Grafico gra, Imag img) {
    AffineTransform at = transformada(gra, img.transformacion, img.xRel, img.yRel);
    // x0 and y0 are folded into the transform, so the image rectangle starts at 0,0.
    at.translate(img.x0, img.y0);
    Shape pantalla = at.createTransformedShape(new Rectangle2D.Float(0, 0, img.ancho, img.alto));
    img.ratonEncima = encima(pantalla);
    img.pulsado = img.ratonEncima && panelsim.ratonIzqPulsado;
    // A one-shot copy of whatever offI holds under the image's screen bounds at this moment. Both
    // flags are cleared so it is not repeated.
    if (img.dameRecorte && panelsim.offI != null) {
      // copia de la pantalla ya dibujada bajo el recuadro de la imagen
      Rectangle2D r = pantalla.getBounds2D();
      // The size is at least 1, because BufferedImage rejects a zero width or height.
      int w = Math.max(1, (int) r.getWidth()), h = Math.max(1, (int) r.getHeight());
      BufferedImage copia = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Graphics c = copia.getGraphics();
      c.drawImage(panelsim.offI, -(int) r.getX(), -(int) r.getY(), null);
      c.dispose();
      img.imagen = copia;
      img.dameRecorte = false;
      img.recortaPantalla = false;
    }
    if (!enPaso(img.fuerzaDibujo, img.pasos, gra) || img.imagen == null) return;
    estilo(g, img.alpha, img.alias);
    imagen(g, img.imagen, at, img.ancho, img.alto);
    termina(g);
  }

  /**
   * Área de texto: segmentos seguidos, cada uno con sus códigos (e línea nueva, aNNN/dNNN tamaño,
   * n/c/m estilo, s subrayado, x±NNNy±NNN desplazamiento, f<nombre>. fuente). Marca el segmento bajo
   * el ratón y, si se está editando, sitúa y pinta el cursor.
   */
  void dibujaArea(Graphics g, Grafico gra, AreaTex are) {
    AffineTransform at = transformada(gra, are.transformacion, are.xRel, are.yRel);
    // The editor only applies when the panel is editing this very area.
    TextoArea edita = panelsim.area != null && panelsim.area.area == are ? panelsim.area : null;
    boolean visible = enPaso(are.fuerzaDibujo, are.pasos, gra);
    if (visible) estilo(g, are.alpha, are.alias);
    // The first line's baseline is one line spacing below y0.
    float x = are.x0, y = are.y0 + are.inter;
    int bajo = -1;
    for (int i = 0; i < are.elementos.size(); i++) {
      String t = (String) are.elementos.elementAt(i), cod = (String) are.codigos.elementAt(i);
      // Size, style and font name restart from the area font for each segment, while x and y carry
      // over from the previous segment.
      Font f = are.fuente;
      int tam = f.getSize(), est = f.getStyle();
      boolean sub = false;
      float ox = 0, oy = 0;
      String nombre = f.getName();
      for (int k = 0; k < cod.length(); k++) {
        char ch = cod.charAt(k);
        if (ch == 'e') {
          x = are.x0;
          y += are.inter;
        }
        else if (ch == 'a' || ch == 'd') {
          int n = Integer.parseInt(cod.substring(k + 1, k + 4));
          // "a004" on size 12 gives 16. The size never drops below 1.
          tam = Math.max(1, tam + (ch == 'a' ? n : -n));
          k += 3;
        }
        else if (ch == 'x' || ch == 'z') {
          // The offset code is 10 characters long: "x+010y-005" gives ox 10 and oy -5, and the
          // character between the two numbers is not checked.
          ox = Integer.parseInt(cod.substring(k + 2, k + 5)) * (cod.charAt(k + 1) == '-' ? -1 : 1);
          oy = Integer.parseInt(cod.substring(k + 7, k + 10)) * (cod.charAt(k + 6) == '-' ? -1 : 1);
          k += 9;
        }
        else if (ch == 'f') {
          int punto = cod.indexOf('.', k);
          nombre = cod.substring(k + 1, punto);
          k = punto;
        }
        else if (ch == 'n') est = Font.BOLD;
        else if (ch == 'c') est = Font.ITALIC;
        else if (ch == 'm') est = Font.BOLD + Font.ITALIC;
        else if (ch == 's') sub = true;
      }
      f = new Font(nombre, est, tam);
      float ancho = t.length() > 0 ? new TextLayout(t, f, frc).getAdvance() : 0;
      float xs = x + ox, ys = y + oy;
      // The hit box runs from tam above the baseline to 3 below it, and is at least 2 wide so
      // empty segments can still be picked.
      Shape caja = at.createTransformedShape(new Rectangle2D.Float(xs, ys - tam, Math.max(ancho, 2), tam + 3));
      // Later segments overwrite earlier ones, so where boxes overlap the last one wins.
      if (encima(caja)) bajo = i;
      // The click point is in area coordinates: it is compared after subtracting xRel and yRel,
      // not through at. A cursor of -1 means a click is waiting to be placed.
      if (edita != null && edita.cursor == -1 && edita.xcursor > -1
          && new Rectangle2D.Float(xs - are.xRel, ys - tam - are.yRel, Math.max(ancho, 2), tam + 3).contains(edita.xcursor, edita.ycursor)) {
        // el clic del editor sitúa el cursor en la letra más cercana de este segmento
        int c = 0;
        while (c < t.length() && xs - are.xRel + new TextLayout(t.substring(0, c + 1), f, frc).getAdvance() < edita.xcursor) c++;
        edita.segmento = i;
        edita.cursor = c;
        edita.izq = t.substring(0, c);
        edita.der = t.substring(c);
        // Clearing xcursor ensures each click is placed only once.
        edita.xcursor = -1;
      }
      if (visible) {
        if (t.length() > 0) texto(g, t, f, xs, ys, at, color(are.color, 0));
        if (sub && ancho > 0) rellena(g, at.createTransformedShape(new Rectangle2D.Float(xs, ys + 2, ancho, 1)), color(are.color, 0));
        if (edita != null && edita.segmento == i && edita.cursor > -1 && edita.pintaCursor) {
          float xc = xs + (edita.cursor > 0 && edita.cursor <= t.length() ? new TextLayout(t.substring(0, edita.cursor), f, frc).getAdvance() : 0);
          rellena(g, at.createTransformedShape(new Rectangle2D.Float(xc, ys - tam, 1, tam + 3)), color(are.color, 0));
        }
      }
      // The next segment starts where this one ends, including this segment's offset.
      x = xs + ancho;
    }
    are.segRaton = bajo;
    // segPulsado is set only while the left button is down, and is -1 otherwise.
    are.segPulsado = panelsim.ratonIzqPulsado ? bajo : -1;
    // Toggling on every paint makes the cursor blink at the repaint rate.
    if (edita != null) edita.pintaCursor = !edita.pintaCursor;
    if (visible) termina(g);
  }
}
