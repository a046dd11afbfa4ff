package bratezo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Printable is implemented by print, which only produces page 0.
 */
public class PanelSim extends JPanel implements Printable {
  /**
   * Off-screen buffer of ancho by alto pixels; setting it to null makes the next paint build it
   * again at the current size, which the edge-resize drags rely on.
   */
  Image offI = null;
  Graphics offG = null;
  Simulacion sim;
  Marco marco1;
  /**
   * While false, presses go to point editing through puntos or to the text area instead of the
   * running or idle handling; the mesh builders set it back to true.
   */
  boolean terminado = true;
  /**
   * When true, a drag moves the selected component or page instead of applying rder; every release
   * clears it.
   */
  boolean muevecomp = false;
  boolean siPuntos = false;
  Herramientas herr;
  /**
   * Non-null while points of an element are edited; it sends drags to Puntos.actualiza, makes
   * paintComponent show an axis gizmo, and stops this_mouseMoved from arming edge resizing.
   */
  Puntos puntos = null;
  MediaTracker tracker;
  TextoArea area = null;
  JList jList1 = new JList();
  DameTexto dametex;
  FontMetrics fm;
  boolean nuevoTam = false;
  /**
   * Size of the off-screen buffer and of the drawing area; the lines x = ancho and y = alto are
   * the resize handles that this_mouseMoved detects.
   */
  int ancho = 794;
  int alto = 548;
  /**
   * Colour used to clear the buffer on each paint unless mantenerFondo is set.
   */
  Color fondo = new Color(100, 100, 100);
  PrinterJob printJob = null;
  PageFormat pf = null;
  boolean imprimiendo = false;
  /**
   * Imageable area and paper size in Paper units of 1/72 inch, always held in portrait order; the
   * defaults leave the same margin on every side, since 56.6929 + 481.88976 + 56.6929 = 595.27559
   * and 56.6929 + 728.5039 + 56.6929 = 841.88976.
   */
  double imgAncho = 481.88976;
  double imgAlto = 728.5039;
  double anchoPapel = 595.27559;
  double altoPapel = 841.88976;
  double imgX = 56.6929, imgY = 56.6929;
  /**
   * Set by configurar from the dialog orientation; it swaps width and height for the margin
   * outline and makes print rotate the page.
   */
  boolean apaisado = false;
  /**
   * margenes or configurando makes paintComponent outline the page, ajustaancho and ajustaalto arm
   * edge resizing, and flancoTimer with permisoMoved forms the handshake that lets one mouse move
   * start the next cycle.
   */
  boolean margenes = false, paraimprimir = false, ajustaancho = false,
          flancoTimer = false, permisoMoved = false, configurando = false,
          ajustaalto = false;
  int[] recorte = null;
  /**
   * plano shows the plane strip imgplano at xplano, yplano; ojo is set when a press falls within 6
   * pixels of the marker at xhor, yhor, so that a plain drag then moves the marker.
   */
  boolean plano = false, ojo = false;
  Image imgplano;
  /**
   * plan selects the axis plane, 0 for XY, 1 for XZ and any other value for YZ; rder holds the
   * drag mode 1 to 5 chosen in jList1, or 0; tipocursor keeps the cursor type to put back after
   * edge resizing.
   */
  int xplano = 0, yplano = 0, plan = 0, xhor = 200, yhor = 50,
          rder = 0, tipocursor = 0,obs=3000;
  /**
   * Popup entries; jList1_mousePressed acts on their index, and entries 0 and 1 only describe the
   * Ctrl and Shift drags and close the list.
   */
  String[] botonder = new String[] {
          "Ctrl-arrastre...desplazar origen", "May-arrastre...escalar contenido",
          "anular desplazamiento y escala", "seleccionar vista (3D)",
          "activar/desactivar perspectiva (3D)", "mover componente en X-Y (3D)",
          "mover componente en Z (3D)", "rotación alfa en eje Z (3D)",
          "inclinación beta del plano (3D)", "rotación gamma en el plano (3D)",
          "posicionado por defecto en 3D","Crear malla con linea abierta selec."};
  /**
   * cambiado is raised by pan and scale changes and cleared by each paint.
   */
  boolean cambiado = false, repintando = false, mallaCreada = true;
  Con2D con2D;
  Sin2D sin2D;
  Con2D impr2D;
  /**
   * Offset x, offset y and scale passed by print to impr2D.dibuja, in the roles dx, dy and escala
   * play on screen; impr2D has to be assigned before a print job reaches print.
   */
  float impr[] = new float[]{0, 0, 1};
  /**
   * Axis gizmos for the three planes, drawn in red while points of a 3D element are edited.
   */
  Polilinea ejesXY, ejesXZ, ejesYZ;
  /**
   * Last mouse position; the drag handlers take increments against it and then overwrite it, so
   * each event applies only its own increment.
   */
  int xraton = 0, yraton = 0;
  /**
   * View transform shared by drawing and all handlers; a screen position maps to the model as (x -
   * dx) / escala, as coordenadas and the text area anchor do.
   */
  float dx = 0, dy = 0, escala = 1;
  boolean mantenerFondo = false, ratonIzqPulsado = false,
          ratonDerPulsado;

  /**
   * herr is built before jbInit because jbInit sizes it and adds it to the panel; an exception in
   * jbInit is only printed and leaves the panel partly set up.
   */
  public PanelSim(Simulacion sim, Marco marco1) {
    this.sim = sim;
    this.marco1 = marco1;
    herr = new Herramientas(this, marco1);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //Component initialization
  void jbInit() throws Exception {
    this.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        this_mouseDragged(e);
      }

      public void mouseMoved(MouseEvent e) {
        this_mouseMoved(e);
      }
    });
    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        this_mousePressed(e);
      }

      public void mouseReleased(MouseEvent e) {
        this_mouseReleased(e);
      }
    });
    // Null layout: herr, dametex and jList1 are placed only by explicit bounds and later moved
    // with setLocation.
    this.setLayout(null);
    herr.setBackground(Color.white);
    herr.setBounds(new Rectangle(0, 0, 556, 90));
    herr.setLayout(null);
    this.setRequestFocusEnabled(true);
    jList1.setBorder(BorderFactory.createEtchedBorder());
    jList1.setFont(new Font("Arial", 0, 12));
    jList1.setBounds(new Rectangle(61, 7, 200, 220));
    jList1.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jList1_mousePressed(e);
      }
    });
    this.add(herr, null);
    tracker = new MediaTracker(this);
    // Placeholder text box with no tex target; pideTexto replaces it before quitaPideTexto writes
    // through tex.
    dametex = new DameTexto(this, "", false);
    dametex.setBounds(new Rectangle(0, 0, 374, 78));
    this.add(dametex, null);
    this.add(jList1, null);
    dametex.setVisible(false);
    new File("");
    String sep=File.separator;
    // The path is relative to the working directory; Toolkit loads the image asynchronously, and
    // drawImage with this panel as observer repaints once pixels arrive.
    imgplano = Toolkit.getDefaultToolkit().getImage("."+sep+"classes"+sep+"bratezo"+
      sep+ "planos.gif");
    jList1.setListData(botonder);
    jList1.setRequestFocusEnabled(false);
    jList1.setVisible(false);
    // Both renderers are built on the same marco1.componentes and marco1.tiposCom vectors, so
    // paintComponent can switch between them on marco1.jdk13 without copying data.
    con2D = new Con2D(marco1.componentes, marco1.tiposCom, null, this);
    sin2D = new Sin2D(marco1.componentes, marco1.tiposCom, null, this);
    ejesXY = new Polilinea(7);
    ejesXZ = new Polilinea(7);
    ejesYZ = new Polilinea(7);
    ejesXY.lin = Color.red;
    ejesXZ.lin = Color.red;
    ejesYZ.lin = Color.red;
    // Point 1 gets x = 50 and a true saltos flag that ends the first fragment; the two appended
    // points start at zero and point 3 gets y = 50, so the second fragment runs along Y.
    ejesXY.equis.setElementAt(new Float(50), 1);
    ejesXY.saltos.setElementAt(new Boolean(true), 1);
    for (int i = 0; i < 2; i++) {
      ejesXY.zetas.addElement(new Float(0));
      ejesXY.equis.addElement(new Float(0));
      ejesXY.yes.addElement(new Float(0));
      ejesXY.saltos.addElement(new Boolean(false));
      ejesXY.curvas.addElement(new Boolean(false));
    }
    ejesXY.yes.setElementAt(new Float(50), 3);
    // Same pattern for the XZ gizmo, with the second fragment running along Z.
    ejesXZ.equis.setElementAt(new Float(50), 1);
    ejesXZ.saltos.setElementAt(new Boolean(true), 1);
    for (int i = 0; i < 2; i++) {
      ejesXZ.zetas.addElement(new Float(0));
      ejesXZ.equis.addElement(new Float(0));
      ejesXZ.yes.addElement(new Float(0));
      ejesXZ.saltos.addElement(new Boolean(false));
      ejesXZ.curvas.addElement(new Boolean(false));
    }
    ejesXZ.zetas.setElementAt(new Float(50), 3);
    // For the YZ gizmo the first fragment runs along Y and the second along Z.
    ejesYZ.yes.setElementAt(new Float(50), 1);
    ejesYZ.saltos.setElementAt(new Boolean(true), 1);
    for (int i = 0; i < 2; i++) {
      ejesYZ.zetas.addElement(new Float(0));
      ejesYZ.equis.addElement(new Float(0));
      ejesYZ.yes.addElement(new Float(0));
      ejesYZ.saltos.addElement(new Boolean(false));
      ejesYZ.curvas.addElement(new Boolean(false));
    }
    ejesYZ.zetas.setElementAt(new Float(50), 3);
  }


  protected void paintComponent(Graphics g) {
    // Set for the whole body of the paint and cleared at its end.
    repintando = true;
    super.paintComponent(g);
    // Created lazily because createImage needs a displayable component; the buffer keeps its size
    // until a resize drag clears offI.
    if (offI == null) {
      offI = createImage(ancho, alto);
    }
    offG = offI.getGraphics();
    // With mantenerFondo set, the new drawing lands over the previous frame.
    if (!mantenerFondo) {
        offG.setColor(fondo);
        offG.fillRect(0, 0, getWidth(), getHeight());
    }
    Polilinea ejes = null;
    Grafico gra = null;
    // The gizmo replaces the origin cross only for a 3D graphic whose selected element has type 7,
    // 8 or 9; in every other case gra ends up null and the cross is drawn. The selected component
    // is cast to Grafico whenever puntos is set.
    if (puntos != null) {
      gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
      if (gra.tresD) {
        int te = ( (Integer) gra.tiposEle.elementAt(marco1.edicion.indEle)).
            intValue();
        if (te > 6 && te < 10) {
          if (plan == 0) {
            ejes = ejesXY;
          }
          else if (plan == 1) {
            ejes = ejesXZ;
          }
          else {
            ejes = ejesYZ;
          }
        }
        else {
          gra = null;
        }
      }
      else {
        gra = null;
      }
    }
    // Both branches draw the same overlays and differ only in the renderer.
    if (marco1.jdk13) {
      Graphics2D g2 = (Graphics2D) offG;
      con2D.dibuja(g2, dx, dy, escala);
      if (plano) {
        g2.drawImage(imgplano, xplano, yplano, this);
      }
      g2.setColor(Color.red);
      if (gra == null) {
        // Red cross of 20 pixels centred on the view origin (dx, dy).
        g2.drawLine( (int) dx, (int) dy - 10, (int) dx, (int) dy + 10);
        g2.drawLine( (int) dx - 10, (int) dy, (int) dx + 10, (int) dy);
      }
      else {
        con2D.perspectiva(ejes, gra);
        con2D.pintapoli(g2, ejes,true);
      }
      g2.setColor(Color.green);
      // Green marker 20 pixels wide and 10 tall; a press within 6 pixels of its centre lets a drag
      // move it.
      g2.drawLine(xhor - 10, yhor, xhor + 10, yhor);
      g2.drawLine(xhor, yhor - 5, xhor, yhor + 5);
      cambiado = false;
      if (plano) {
        // Outline of the selected plane on the strip, which holds one 61 by 57 cell per plane;
        // plan 2 outlines the cell starting 122 pixels right of xplano.
        g2.drawRect(xplano + 61 * plan, yplano, 61, 57);
      }
    }
    else {
      sin2D.dibuja(offG, dx, dy, escala);
      if (plano) {
        offG.drawImage(imgplano, xplano, yplano, this);
      }
      offG.setColor(Color.red);
      if (gra == null) {
        offG.drawLine( (int) dx, (int) dy - 10, (int) dx, (int) dy + 10);
        offG.drawLine( (int) dx - 10, (int) dy, (int) dx + 10, (int) dy);
      }
      else {
        sin2D.perspectiva(ejes, gra);
        sin2D.pintapoli((Graphics2D)offG, ejes,true);
      }
      offG.setColor(Color.green);
      offG.drawLine(xhor - 10, yhor, xhor + 10, yhor);
      offG.drawLine(xhor, yhor - 5, xhor, yhor + 5);
      cambiado = false;
      if (plano) {
        offG.drawRect(xplano + 61 * plan, yplano, 61, 57);
      }
    }
    // The buffer goes to the screen first, so edit points and margins are drawn straight on g and
    // never enter offI.
    g.drawImage(offI, 0, 0, this);
    if (puntos != null) {
      puntos.dibujaPuntos((Graphics2D)g);
    }
    // Each outline is drawn in black and then in white one pixel further, so it stays visible on
    // dark and light backgrounds.
    if (margenes||configurando) {
      g.setColor(new Color(0, 0, 0));
      if (!apaisado) {
        g.drawRect(0, 0, (int) anchoPapel, (int) altoPapel);
        g.drawRect( (int) imgX, (int) imgY, (int) imgAncho, (int) imgAlto);
        g.setColor(new Color(255, 255, 255));
        g.drawRect(1, 1, (int) anchoPapel, (int) altoPapel);
        g.drawRect( (int) imgX + 1, (int) imgY + 1, (int) imgAncho, (int)
                   imgAlto);
      }
      else {
        // In landscape the page is altoPapel wide and the imageable x is counted from the far
        // edge; with the defaults 841.88976 - 56.6929 - 728.5039 = 56.6929.
        g.drawRect(0, 0, (int) altoPapel, (int) anchoPapel);
        g.drawRect( (int) (altoPapel - imgY - imgAlto), (int) imgX, (int) imgAlto,
                   (int) imgAncho);
        g.setColor(new Color(255, 255, 255));
        g.drawRect(1, 1, (int) altoPapel, (int) anchoPapel);
        g.drawRect( (int) (altoPapel - imgY - imgAlto) + 1, (int) imgX + 1,
                   (int) imgAlto, (int) imgAncho);
      }
    }
    // flancoTimer becomes permisoMoved only when there is no timer, no button is held and the
    // running cycle has finished; this_mouseMoved then starts one new cycle.
    if(flancoTimer && sim.timer==null && !ratonDerPulsado &&!ratonIzqPulsado &&
       sim.ejecutando && sim.cicloAcabado){
      flancoTimer = false;
      permisoMoved = true;
    }
    repintando = false;
  }

  void this_mousePressed(MouseEvent e) {
    // Clears the key fields held by sim before the press is handled.
    sim.pulsadaTecla = false;
    sim.codigoTecla = -1;
    sim.tecla = ' ';
    xraton = e.getX();
    yraton = e.getY();
    sim.requestFocus();
    // Counts as right only when BUTTON3_MASK is the sole modifier, so a right press with Ctrl or
    // Shift is treated as a left press.
    ratonDerPulsado = (e.getModifiers() == e.BUTTON3_MASK);
    ratonIzqPulsado = !ratonDerPulsado;
    // A press on this panel while tab 0 is selected switches to tab 3.
    if (marco1.jTabbedPane1.getSelectedIndex() == 0) {
      marco1.jTabbedPane1.setSelectedIndex(3);
    }
    if (herr.isVisible()) {
      coordenadas(xraton, yraton);
    }
    // Editing, running and idle are handled exclusively; the plane strip and marker checks below
    // run in each case.
    if (!terminado) {
      if (area == null) {
        if (puntos == null) {
          // The first press creates the Puntos editor, and only if siPuntos allows it; later
          // presses hand the position to buscaPunto.
          if (siPuntos) {
            puntos = new Puntos(true, marco1, this, plan);
          }
        }
        else {
          puntos.buscaPunto(xraton, yraton);
          repaint();
        }
      }
      else {
        // The first press on a hidden text area shows it, hides the toolbar and anchors it at the
        // model point under the mouse; with dx = 100 and escala = 2, a press at x = 300 gives x0 =
        // 100.
        if (!area.isVisible()) {
          area.setVisible(true);
          herr.setVisible(false);
          area.area.x0 = (xraton - dx) / escala;
          area.area.y0 = (yraton - dy) / escala;
          area.requestFocus();
        }
        area.panelPulsado(xraton, yraton);
      }
    }
    else if (sim.ejecutando) {
      if (area != null) {
        area.panelPulsado(xraton, yraton);
      }
      // A press while running consumes a finished cycle and starts the next one, repainting the
      // program view when tab 2 shows it.
      if (sim.cicloAcabado) {
        sim.cicloAcabado = false;
        marco1.eje.nuevoCiclo();
        if (marco1.jTabbedPane1.getSelectedIndex() == 2) {
          marco1.programa.repaint();
        }
      }
    }
    else {
      // Idle: a right press opens the popup, and any press while it is open closes it and clears
      // rder.
      if (!jList1.isVisible()) {
        if (e.getModifiers() == e.BUTTON3_MASK) {
          marco1.programa.setEnabled(false);
          // Horizontally centred on the pointer and 97 pixels above it.
          jList1.setLocation(xraton - 100, yraton - 97);
          jList1.setVisible(true);
        }
      }
      else {
        jList1.setVisible(false);
        rder = 0;
      }
      repaint();
    }
    // A non-right press hides the strip; if it lands inside, each 61-pixel column picks a plane,
    // so an offset of 130 gives plan 130 / 61 = 2, and a graphic component gets cambioprog.
    if (plano && e.getModifiers() != e.BUTTON3_MASK) {
      plano = false;
      if (xraton > xplano && yraton > yplano && xraton < xplano + 184 &&
          yraton < yplano + 58) {
        plan = (xraton - xplano) / 61;
        if (marco1.indCom > -1) {
          int tii = ( (Integer) marco1.tiposCom.elementAt(marco1.indCom)).
              intValue();
          if (tii == 0) {
            Grafico gra = (Grafico) marco1.componentes.elementAt(marco1.indCom);
            gra.cambioprog = true;
          }
        }
      }
    }
    // ojo is only armed while not running; this_mouseReleased clears it.
    if(!sim.ejecutando){
        Point pun=new Point(xraton,yraton);
        ojo=(pun.distance(xhor,yhor)<6);
    }
  }

  /**
   * Returns a new copy of the four marco1.edicion.trazos values, so later changes to that array do
   * not reach the caller, and marks the graphic and the document unsaved.
   */
  float[] dameTrazos(Grafico gr) {
    float traz[] = new float[4];
    gr.guardado = false;
    marco1.guardado = false;
    for (int i = 0; i < 4; i++) {
      traz[i] = marco1.edicion.trazos[i];
    }
    return traz;
  }

  void this_mouseDragged(MouseEvent e) {
    // Tried in priority order: Ctrl pans, Shift scales, then point editing, text area dragging,
    // marker or edge resizing, and last moving or rotating the selected component.
    if (e.isControlDown()) {
      if (!sim.ejecutando) {
        cambiado = true;
        // Pans by the increment since the last event; xraton and yraton are refreshed at the end
        // of the method.
        dx += e.getX() - xraton;
        dy += e.getY() - yraton;
        sim.setTitle("Simulación    (DESPLAZAMIENTO EN X: "+dx+
                        "  DESPLAZAMIENTO EN Y: "+dy+")");
        marco1.guardado = false;
        repaint();
      }
    }
    else if (e.isShiftDown()) {
      // xraton > 0 guards the division; the scale follows the ratio of horizontal positions, so a
      // drag from x = 200 to 220 multiplies escala by 1.1, and it never drops below 0.05.
      if (!sim.ejecutando && xraton > 0) {
        escala *= (float) e.getX() / xraton;
        cambiado = true;
        if (escala < 0.05f) {
          escala = (float) 0.05;
        }
        sim.setTitle("Simulación   (FACTOR DE ESCALA: "+escala+
                        ")");
        marco1.guardado = false;
        repaint();
      }
    }
    else if(puntos!=null){
       puntos.actualiza(e.getX()-xraton ,e.getY()-yraton);
       repaint();
    }
    else if (area != null ) {
      if (area.arrastra) {
        float[] tr;
        // Uses the transformation of the area's own element when area.area.transformacion points
        // at one, otherwise the graphic's trans.
        if (area.area.transformacion > -1) {
          tr=( (Transformacion) area.gra.
                                     elementos.
                                     elementAt(area.area.transformacion)).tr;
        }
        else {
          tr=area.gra.trans;
        }
        area.actualiza(e.getX()-xraton,e.getY()-yraton,tr);
      }
    }
    else if (!muevecomp && rder <= 0) {
      if (ojo) {
        // The marker jumps to the pointer rather than moving by an increment.
        xhor = xraton;
        yhor = yraton;
        sim.setTitle("Simulación   (DESPLAZAMIENTO EN X: "+xhor+
                          "  DESPLAZAMIENTO EN Y: "+yhor+")");
        marco1.guardado = false;
        repaint();
      }
      else if(ajustaancho){
        // Clearing offI makes paintComponent build a buffer at the new width; the preferred size
        // only follows on release.
        ancho+=e.getX()-xraton;
        offI=null;
        repaint();
      }
      else if(ajustaalto){
        alto+=e.getY()-yraton;
        repaint();
        offI=null;
        repaint();
      }
    }
    else if (marco1.indCom > -1) {
      // Type 0 components are Grafico; any other type that reaches here with muevecomp set is
      // handled as a Pagina.
      int tii = ( (Integer) marco1.tiposCom.elementAt(marco1.indCom)).
          intValue();
      if (tii == 0) {
        Grafico gr = (Grafico) marco1.componentes.elementAt(marco1.indCom);
        int incrX = e.getX() - xraton;
        int incrY = e.getY() - yraton;
        // The screen increment is rotated by -trans[2] and divided by trans[3], trans[4] and
        // escala, giving the move along the component's own axes; with trans[2] = 0, trans[3] = 2
        // and escala = 1, a 10-pixel drag adds 5 to xRel.
        if (muevecomp) {
          float sen = (float) Math.sin(gr.trans[2]);
          float cos = (float) Math.cos(gr.trans[2]);
          gr.xRel += (incrX * cos + incrY * sen) / (gr.trans[3] * escala);
          gr.yRel += (incrY * cos - incrX * sen) / (gr.trans[4] * escala);
          sim.setTitle("Simulación   (DESPLAZAMIENTO EN X: "+gr.xRel+
                      "  DESPLAZAMIENTO EN Y: "+gr.yRel+")");
        }
        else {
          // rder 1 moves the 3D offset in X and Y, and rder 2 feeds only horizontal motion into Z;
          // cambioprog follows tresD, so only 3D graphics are flagged.
          if (rder == 1) {
            gr.dx += incrX / escala;
            gr.dy += incrY / escala;
            sim.setTitle("Simulación   (DESPLAZAMIENTO EN X: "+gr.dx+
                        "  DESPLAZAMIENTO EN Y: "+gr.dy+")");
            gr.cambioprog = gr.tresD;
          }
          else
          if (rder == 2) {
            gr.dz += incrX / escala;
            gr.cambioprog = gr.tresD;
            sim.setTitle("Simulación   (DESPLAZAMIENTO EN Z: "+gr.dz+")");
          }
          else {
            // Rotation modes take the pointer's angle around the view origin, not the increment.
            // atan covers -90 to 90 degrees and adding PI covers the left half, so a pointer 10
            // pixels left of the origin gives 180 degrees; straight above gives -90, and straight
            // below or on the origin gives 90.
            incrX = e.getX() - (int) dx;
            incrY = e.getY() - (int) dy;
            double ang = 90 * Math.PI / 180;
            if (incrX != 0) {
              ang = Math.atan( (double) incrY / (double) incrX);
              if (incrX < 0) {
                ang += Math.PI;
              }
            }
            else if (incrY < 0) {
              ang = -90 * Math.PI / 180;
            }
            gr.cambioprog = gr.tresD;
            // rder 3 sets alfa, 4 sets beta, and any other value sets gamma.
            if (rder == 3) {
              gr.alfa = ang;
              sim.setTitle("Simulación   (ÁNGULO ALFA: "+Math.toDegrees(ang)+" grados)");
            }
            else
            if (rder == 4) {
              gr.beta = ang;
              sim.setTitle("Simulación   (ÁNGULO BETA: "+Math.toDegrees(ang)+" grados)");
            }
            else {
              gr.gamma = (float) ang;
              sim.setTitle("Simulación   (ÁNGULO GAMMA: "+Math.toDegrees(ang)+" grados)");
            }
          }
          // Only for a component tied to a transformation element of another component; its origin
          // and axis vectors are rebuilt in that transformation's frame.
          if (gr.indComTrans != -1 && gr.indEleTrans != -1) {
          //recalcula vectores y origen con trans de compon
            Grafico grafico = (Grafico) marco1.componentes.elementAt(gr.
                indComTrans);
            // Places the point xRel, yRel with this component's alfa and beta, offset by the
            // difference between the two components' dx, dy and dz.
            double xs = gr.yRel * Math.sin(gr.alfa) - gr.xRel * Math.cos(gr.beta) *
                Math.cos(gr.alfa) - gr.dx + grafico.dx;
            double ys = gr.yRel * Math.cos(gr.alfa) + gr.xRel * Math.cos(gr.beta) *
                Math.sin(gr.alfa) + gr.dy - grafico.dy;
            double zs = gr.xRel * Math.sin(gr.beta) - gr.dz + grafico.dz;
            // Turns the result into the parent's frame with the parent's alfa and beta; orig[2]
            // takes the part along the parent's depth axis.
            double xp = Math.cos(grafico.beta) * (Math.sin(grafico.alfa) * ys -
                Math.cos(grafico.alfa) * xs) + Math.sin(grafico.beta) * zs;
            double yp = Math.sin(grafico.alfa) * xs + Math.cos(grafico.alfa) * ys;
            gr.orig[2] = Math.sin(grafico.beta) * (Math.sin(grafico.alfa) * ys -
                Math.cos(grafico.alfa) * xs) - Math.cos(grafico.beta) * zs;
            float[] tr = ( (Transformacion) grafico.elementos.elementAt(gr.
                indEleTrans)).tr;
            // The in-plane part is then shifted by tr[0], tr[1] and rotated by -tr[2], the same
            // form of rotation used for xRel above.
            gr.orig[0]=(xp-tr[0])*Math.cos(tr[2])+
                                    (yp-tr[1])*Math.sin(tr[2]);
            gr.orig[1]=(yp-tr[1])*Math.cos(tr[2])-
                               (xp-tr[0])*Math.sin(tr[2]);
            // equis gets the direction set by gamma, alfa and beta, carried through the parent and
            // tr rotations with no translation because it is a direction.
            xs = Math.sin(gr.gamma) * Math.sin(gr.alfa) -
                Math.cos(gr.gamma) * Math.cos(gr.beta) * Math.cos(gr.alfa);
            ys = Math.sin(gr.gamma) * Math.cos(gr.alfa) +
                Math.cos(gr.gamma) * Math.cos(gr.beta) * Math.sin(gr.alfa);
            zs = Math.cos(gr.gamma) * Math.sin(gr.beta);
            xp = Math.cos(grafico.beta) * (Math.sin(grafico.alfa) * ys -
                Math.cos(grafico.alfa) * xs) + Math.sin(grafico.beta) * zs;
            yp = Math.sin(grafico.alfa) * xs + Math.cos(grafico.alfa) * ys;
            gr.equis[2] = Math.sin(grafico.beta) * (Math.sin(grafico.alfa) * ys -
                Math.cos(grafico.alfa) * xs) - Math.cos(grafico.beta) * zs;
            gr.equis[0]=xp*Math.cos(tr[2])+
                                    yp*Math.sin(tr[2]);
            gr.equis[1]=yp*Math.cos(tr[2])-
                               xp*Math.sin(tr[2]);
            // zeta comes from alfa and beta alone and is rotated into the parent and tr frames in
            // the same way.
            xs = Math.sin(gr.beta) * Math.cos(gr.alfa);
            ys = Math.sin(gr.beta) * Math.sin(gr.alfa);
            xp = Math.cos(grafico.beta) *
                (xs * Math.cos(grafico.alfa) + ys * Math.sin(grafico.alfa)) -
                Math.sin(grafico.beta) * Math.cos(gr.beta);
            yp = Math.cos(grafico.alfa) * ys - Math.sin(grafico.alfa) * xs;
            gr.zeta[2] = Math.sin(grafico.beta) *
                (xs * Math.cos(grafico.alfa) + ys * Math.sin(grafico.alfa)) +
                Math.cos(grafico.beta) * Math.cos(gr.beta);
            gr.zeta[0]=xp*Math.cos(tr[2])+
                                    yp*Math.sin(tr[2]);
            gr.zeta[1]=yp*Math.cos(tr[2])-
                               xp*Math.sin(tr[2]);
          }
        }
        repaint();
      }
      else if (muevecomp) {
        Pagina pag = (Pagina) marco1.componentes.elementAt(marco1.indCom);
        int incrX = e.getX() - xraton;
        int incrY = e.getY() - yraton;
        cambiado = true;
        pag.movX += incrX / escala;
        pag.movY += incrY / escala;
        sim.setTitle("Simulación   (DESPLAZAMIENTO EN X: "+pag.movX+
                          "  DESPLAZAMIENTO EN Y: "+pag.movY+")");
        repaint();
      }
    }
    // Stored after handling, so the next drag event yields only its own increment.
    xraton = e.getX();
    yraton = e.getY();
    if (herr.isVisible()) {
      coordenadas(xraton, yraton);
    }
    // A drag while running also consumes a finished cycle, as a press does.
    if (sim.ejecutando && sim.cicloAcabado) {
      sim.cicloAcabado = false;
      marco1.eje.nuevoCiclo();
      if (marco1.jTabbedPane1.getSelectedIndex() == 2) {
        marco1.programa.repaint();
      }
    }
  }

  void this_mouseReleased(MouseEvent e) {
    // Drag modes write their values into the title, and release puts back the plain title.
    if(!sim.getTitle().equals("Simulación")){
       sim.setTitle("Simulación" );
    }
    xraton = e.getX();
    yraton = e.getY();
    // Release ends every drag mode: muevecomp, the button flags, ojo and rder are all reset here.
    muevecomp = false;
    ratonDerPulsado = false;
    ratonIzqPulsado = false;
    mallaCreada = true;
    if (sim.ejecutando && sim.cicloAcabado) {
      // A text area with limitar set and no segment pressed is closed when the finished cycle is
      // consumed.
      if (area != null && area.area.limitar && area.area.segPulsado == -1) {
        area.this_windowClosing(null);
      }
      sim.cicloAcabado = false;
      marco1.eje.nuevoCiclo();
      if (marco1.jTabbedPane1.getSelectedIndex() == 2) {
        marco1.programa.repaint();
      }
    }
    // The new size plus a 4-pixel border becomes the preferred size, so a container laying out by
    // preferred size sees the resized area.
    if(ajustaancho || ajustaalto){
        setPreferredSize(new Dimension(ancho+4,alto+4));
    }
    if (herr.isVisible()) {
      coordenadas(xraton, yraton);
      herr.repaint();
    }
    ojo=false;
    rder=0;
  }

  void this_mouseMoved(MouseEvent e) {
    xraton = e.getX();
    yraton = e.getY();
    if (herr.isVisible()) {
      coordenadas(xraton, yraton);
    }
    // Resizing is armed only while idle and not editing points: within 3 pixels of x = ancho it
    // arms the width, within 3 pixels of y = alto the height, and the two are never armed
    // together.
    if(!sim.ejecutando && puntos==null){
      if(Math.abs(xraton-ancho)<3 && !ajustaalto){
            ajustaancho=true;
            // The previous cursor type is saved only once, so leaving the edge can put it back.
            if(getCursor().getType()!=Cursor.E_RESIZE_CURSOR){
                tipocursor=getCursor().getType();
                setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
            }
      }
      else if(Math.abs(yraton-alto)<3 && !ajustaancho){
            ajustaalto=true;
            if(getCursor().getType()!=Cursor.S_RESIZE_CURSOR){
                tipocursor=getCursor().getType();
                setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
            }
      }
      else if((ajustaancho || ajustaalto) && !ratonIzqPulsado && !ratonDerPulsado){
          ajustaancho=false;
          ajustaalto=false;
          setCursor(new Cursor(tipocursor));
      }
    }
    if(puntos!=null && puntos.otroPunto){
       repaint();
    }
    // permisoMoved, granted by paintComponent, lets one mouse move start the next cycle and is
    // then cleared.
    if(permisoMoved){
        if(marco1.eje!=null){
           sim.cicloAcabado=false;
           marco1.eje.nuevoCiclo();
        }
        permisoMoved=false;
    }
  }

  /**
   * Shows the model position under the pointer with two decimals, using integer hundredths and a
   * separate sign so that values between -1 and 0 keep their minus. With dx = 100 and escala = 1,
   * xr = 99.5 gives xx = 50 and -0.50; xr = 150 with escala = 2 gives 2500 and 25.00. Y grows
   * downward as on screen.
   */
  void coordenadas(float xr, float yr) {
    int xx = (int) (Math.abs(xr - dx) * 100 / escala);
    int yy = (int) (Math.abs(yr - dy) * 100 / escala);
    if (xr >= dx) {
      herr.coorX = "" + (xx / 100) + ".";
    }
    else {
      herr.coorX = "-" + (xx / 100) + ".";
    }
    String decimales = "" + (xx % 100);
    // Pads a single digit, so 5 hundredths shows as .05.
    if (decimales.length() < 2) {
      decimales = "0" + decimales;
    }
    herr.coorX += decimales;
    if (yr >= dy) {
      herr.coorY = "" + (yy / 100) + ".";
    }
    else {
      herr.coorY = "-" + (yy / 100) + ".";
    }
    decimales = "" + (yy % 100);
    if (decimales.length() < 2) {
      decimales = "0" + decimales;
    }
    herr.coorY += decimales;
    // Repaints only the toolbar region that holds the coordinates.
    herr.repaint(15, 0, 100, 20);
  }

  /**
   * Moves the toolbar by an increment, clamped so it stays inside the panel vertically and at
   * least 50 pixels remain on the right; the -505 bound leaves 51 of its 556 pixels showing on the
   * left.
   */
  void posicionHerr(int ix, int iy) {
    int px = herr.getX() + ix;
    int py = herr.getY() + iy;
    if (px < -505) {
      px = -505;
    }
    else if (px > this.getWidth() - 50) {
      px = this.getWidth() - 50;
    }
    if (py < 0) {
      py = 0;
    }
    else if (py > this.getHeight() - 50) {
      py = this.getHeight() - 50;
    }
    herr.setLocation(px, py);
    repaint();
  }

  /**
   * Same clamping for the text box; -324 leaves 50 of its 374 pixels visible.
   */
  void posicionDameTex(int ix, int iy) {
    int px = dametex.getX() + ix;
    int py = dametex.getY() + iy;
    if (px < -324) {
      px = -324;
    }
    else if (px > this.getWidth() - 50) {
      px = this.getWidth() - 50;
    }
    if (py < 0) {
      py = 0;
    }
    else if (py > this.getHeight() - 50) {
      py = this.getHeight() - 50;
    }
    dametex.setLocation(px, py);
    repaint();
  }

  /**
   * Each request builds a new box beside the pointer and keeps tex as the target that
   * quitaPideTexto writes back to; the field gets focus so typing goes straight into it.
   */
  void pideTexto(String texto, Texto tex) {
    dametex = new DameTexto(this, texto, false);
    dametex.tex = tex;
    dametex.setBounds(new Rectangle(xraton - 30, yraton - 10, 374, 78));
    this.add(dametex, null);
    dametex.setVisible(true);
    dametex.jTextField1.enable();
    dametex.jTextField1.requestFocus();
    repaint();
  }

  /**
   * Must follow pideTexto because it writes through dametex.tex. It copies the text and the
   * acceptance flag to that target and removes the box. While running, it starts the next cycle if
   * the current one has finished.
   */
  void quitaPideTexto(String texto) {
    dametex.jTextField1.disable();
    marco1.simulacion.requestFocus();
    dametex.tex.texto = "" + texto;
    dametex.tex.datoAceptado = dametex.aceptado;
    dametex.tex.texpinta = "" + texto;
    marco1.simulacion.requestFocus();
    dametex.setVisible(false);
    this.remove(dametex);
    if (sim.ejecutando) {
      if (sim.cicloAcabado) {
        sim.cicloAcabado = false;
        marco1.eje.nuevoCiclo();
      }
    }
    else {
      repaint();
    }
  }

  /**
   * Builds an always-portrait page from the stored sizes, so landscape output relies on the
   * rotation inside print. It shows the print dialog and reports failures through sim.informa;
   * without marco1.jdk13 it only reports.
   */
  void imprimir() {
    if (marco1.jdk13) {
      printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(this);
      pf = printJob.defaultPage();
      pf.setOrientation(PageFormat.PORTRAIT);
      Paper papel = pf.getPaper();
      papel.setSize(anchoPapel, altoPapel);
      papel.setImageableArea(imgX, imgY, imgAncho, imgAlto);
      pf.setPaper(papel);
      printJob.setPrintable(this, pf);
      // Printing runs only when the user confirms the dialog.
      if (printJob.printDialog()) {
        try {
          printJob.print();
        }
        catch (Exception PrinterException) {
          sim.informa("Imprimir contenido.","No se ha podido imprimir: "+PrinterException.getMessage());
        }
      }
    }
    else {
      sim.informa("Imprimir contenido.",
                  "No es posible imprimir con versión 1.0 del JDK.");
    }
  }

  public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
    // Only page index 0 exists.
    if (pi >= 1) {
      return Printable.NO_SUCH_PAGE;
    }
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(new Color(255, 255, 255));
    // In landscape the graphics are rotated by -90 degrees and shifted by altoPapel, so a point
    // (x, y) lands at page (y, altoPapel - x) and the drawing uses a frame altoPapel wide; the
    // transform is undone after drawing.
    if (apaisado) {
      g2.rotate(-Math.PI / 2);
      g2.translate( -altoPapel, 0);
      g2.fillRect(0, 0, (int) altoPapel, (int) anchoPapel);
    }
    else {
      g2.fillRect(0, 0, (int) anchoPapel, (int) altoPapel);
    }
    // Drawn over a page already filled white, with impr as offset and scale.
    impr2D.dibuja(g2, impr[0], impr[1], impr[2]);
    paraimprimir = false;
    if (apaisado) {
      g2.translate(altoPapel, 0);
      g2.rotate(Math.PI / 2);
    }
    return Printable.PAGE_EXISTS;
  }

  /**
   * Copies orientation and paper geometry from the page dialog into the fields that paintComponent
   * and print use. Cancelling makes pageDialog return the validated default page it was given, so
   * the default sizes replace the stored ones.
   */
  void configurar() {
    if (marco1.jdk13) {
      printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(this);
      pf = printJob.validatePage(printJob.defaultPage());
      pf = printJob.pageDialog(pf);
      if (pf.getOrientation() == PageFormat.PORTRAIT) {
        apaisado = false;
      }
      else {
        apaisado = true;
      }
      Paper papel = pf.getPaper();
      imgAlto = papel.getImageableHeight();
      imgAncho = papel.getImageableWidth();
      altoPapel = papel.getHeight();
      anchoPapel = papel.getWidth();
      // from the paper, in portrait as the sizes above, whatever the orientation
      imgX = papel.getImageableX();
      imgY = papel.getImageableY();
      pf.setPaper(papel);
      // Repaints so the outline follows the new page when margenes or configurando is set.
      repaint();
      printJob.setPrintable(this, pf);
    }
    else {
      sim.informa("Configurar página.",
                  "No es posible imprimir con versión 1.0 del JDK.");
    }
  }

  /**
   * Acts on the chosen popup entry: 2 resets pan and scale, 3 shows the plane strip, 4 toggles
   * perspective, 5 to 9 arm a drag mode in rder, 10 resets the 3D placement and 11 builds a mesh.
   * Indices 4 and up need a selected graphic component, and 5 to 10 need it in 3D. The list is
   * hidden and the panel repainted for every entry.
   */
  void jList1_mousePressed(MouseEvent e) {
    int puntos, fineje;
    float x0, y0, z0, xi, yi, zi, x, y, z, ux, uy, uz, mod;
    float ii1x, i1ix, i1iy, ii1y, i1iz, ii1z, nix, niy, niz, irix, iriy, iriz;
    float otrax, otray, otraz, xri, yri, xg0, yg0, zg0, zri;
    int index=jList1.getSelectedIndex();
    // Index 2 restores the identity view, with offset 0 and scale 1.
    if(index==2){
        dx=0;
        dy=0;
        escala=1;
        marco1.guardado=false;
        cambiado=true;
    }
    else if(index==3){//vista 3D
        marco1.programa.jButton1.setEnabled(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        if(!plano){
            plano=true;
            Point pun=this.getLocation();
            // The strip is placed at minus the panel's location, so it shows at the top-left of
            // the visible part when the panel sits at a negative offset in its parent.
            xplano=-pun.x;
            yplano=-pun.y;
        }
    }
    else if(index>3){
        if (marco1.indCom > -1) {
          int tii = ( (Integer) marco1.tiposCom.elementAt(marco1.indCom)).
              intValue();
          if (tii == 0) {
            Grafico gra = (Grafico) marco1.componentes.elementAt(marco1.indCom);
            if(index==4){
                // gamma is zeroed when leaving 3D.
                if(gra.tresD){
                   gra.gamma=0;
                }
                gra.tresD=!gra.tresD;
                gra.cambioprog=true;
                marco1.guardado=false;
                gra.guardado=false;
            }
            else
            if(index==11){
                if(marco1.edicion.indEle>-1){
                    tii = ( (Integer) gra.tiposEle.elementAt(marco1.edicion.
                        indEle)).intValue();
                    // Only an open polyline, element type 7, whose npgen is -1 can become a mesh.
                    if(tii==7){//polilinea
                        Polilinea pol = (Polilinea) gra.elementos.elementAt(marco1.edicion.
                            indEle);
                        if(pol.npgen==-1){
                            boolean rotar=sim.si_no("Crear malla rotando o por trayectoria.",
                                                    "¿Por rotación?");
                            // Rotation: the first fragment must be exactly two points, with the
                            // first break flag at index 1, and they define the axis; the remaining
                            // points form the generatrix.
                            if(rotar){
                                puntos=pol.saltos.size();
                                fineje=pol.saltos.indexOf(new Boolean(true));
                                if(fineje==1){
                                   x0=(Float)pol.equis.elementAt(0);
                                   y0=(Float)pol.yes.elementAt(0);
                                   z0=(Float)pol.zetas.elementAt(0);
                                   xi=(Float)pol.equis.elementAt(1);
                                   yi=(Float)pol.yes.elementAt(1);
                                   zi=(Float)pol.zetas.elementAt(1);
                                   ux=xi-x0;
                                   uy=yi-y0;
                                   uz=zi-z0;
                                   mod=(float)Math.sqrt(ux*ux+uy*uy+uz*uz);
                                   // The axis must be at least 0.1 long before u is normalised.
                                   if(mod>=0.1f){
                                      ux/=mod;
                                      uy/=mod;
                                      uz/=mod;

                                      int num,cifra;
                                      double teta, ang = 0;
                                      // At least two generatrix points are needed, so more than
                                      // three points in all.
                                      if (puntos > 3) {
                                        PideTexto tex;
                                        tex = new PideTexto(sim,
                                            "Número de divisiones (3 a 40).", true,
                                            "");
                                        num = 10;
                                        cifra = 0;
                                        tex.getPreferredSize();
                                        tex.setLocation(200, 0);
                                        tex.setVisible(true);
                                        String textex = tex.devuelve();
                                        // At most two characters are parsed as digits. Empty input
                                        // keeps 10, a non-digit gives 12, above 40 gives 12 and
                                        // below 3 gives 3; "7" gives 7, "99" gives 12 and "2"
                                        // gives 3.
                                        if (textex.length() > 0 &&
                                          textex.length() < 3 &&
                                          textex != null) {
                                          num = 0;
                                          for (int i = 0;
                                               i < textex.length();
                                               i++
                                               ) {
                                            cifra = ( (int) textex.charAt(i)) - 48;
                                            if (cifra < 0 || cifra > 9) {
                                              //No es un número
                                              num = 12;
                                              break;
                                            }
                                            num *= 10;
                                            num += cifra;
                                          }
                                        }
                                        if (num > 40) {
                                          num=12;
                                        }
                                        else if (num < 3) {
                                          num = 3;
                                        }
                                        // Angle between successive rings; 10 divisions give 36
                                        // degrees.
                                        teta=2*Math.PI/num;
                                        herr.esmalla=true;
                                        mallaCreada=true;
                                        // The mesh is only filled when herr.creado is set
                                        // afterwards, taking the last element of gra, whose point
                                        // lists are emptied and refilled.
                                        new NuevoElemento(gra, 7, marco1, true);
                                        if(herr.creado){
                                           terminado=true;
                                           Polilinea pal=(Polilinea)gra.elementos.elementAt(gra.elementos.size()-1);
                                           pal.equis.removeAllElements();
                                           pal.yes.removeAllElements();
                                           pal.saltos.removeAllElements();
                                           pal.curvas.removeAllElements();
                                           pal.zetas.removeAllElements();
                                           // npgen holds the points per ring, which is the point
                                           // count without the two axis points.
                                           pal.npgen=puntos-2;
                                           float cix,ciy,ciz,xc,yc,zc;
                                           double cos,sen;
                                           for(int j=0;j<num;j++){
                                               for(int i=2;i<puntos;i++){
                                                   xi=(Float)pol.equis.elementAt(i);
                                                   yi=(Float)pol.yes.elementAt(i);
                                                   zi=(Float)pol.zetas.elementAt(i);

                                                   // Each generatrix point is projected onto the axis
                                                   // to get its centre c; the radius r from c is
                                                   // perpendicular to u, so the rotated point is c +
                                                   // cos(ang) r + sin(ang) (u x r) with no axial term.
                                                   mod=ux*(xi-x0)+uy*(yi-y0)+uz*(zi-z0);
                                                   xc=x0+mod*ux;
                                                   yc=y0+mod*uy;
                                                   zc=z0+mod*uz;

                                                   cos=Math.cos(ang);
                                                   sen=Math.sin(ang);
                                                   cix=xi-xc;
                                                   ciy=yi-yc;
                                                   ciz=zi-zc;
                                                   pal.equis.addElement(new Float(xc+(float)
                                                            (cos*cix+sen*(uy*ciz-uz*ciy))));
                                                   pal.yes.addElement(new Float(yc+(float)
                                                            (cos*ciy+sen*(uz*cix-ux*ciz))));
                                                   pal.zetas.addElement(new Float(zc+(float)
                                                            (cos*ciz+sen*(ux*ciy-uy*cix))));
                                                   pal.curvas.addElement(new Boolean(false));
                                                   // The very last mesh point is forced to end a
                                                   // fragment, and the others copy the generatrix
                                                   // flags; five polyline points and 10 divisions give
                                                   // 10 rings of 3, so 30 points.
                                                   if(i>=puntos-1 && j>=num-1){
                                                       pal.saltos.addElement(new Boolean(true));
                                                   }
                                                   else{
                                                       pal.saltos.addElement
                                                                 (new Boolean(((Boolean)pol.saltos.
                                                             elementAt(i)).booleanValue()));
                                                   }
                                               }
                                               ang+=teta;
                                           }
                                           if(herr.isVisible()){herr.etiqueta();}
                                           creapoligonos(pal);
                                        }
                                        marco1.guardado=false;
                                        gra.guardado=false;
                                        gra.cambioprog=true;
                                      }
                                      else{
                                         sim.informa("Mensaje de error.",
                                         "La linea abierta no tiene al menos dos puntos para "+
                                         "definir la generatriz de la superficie.");
                                      }
                                   }
                                   else{
                                      sim.informa("Mensaje de error.",
                                      "Los dos primeros puntos de la linea "+
                                      "abierta son coincidentes, no definen un eje de rotación.");
                                   }
                                }
                                else{
                                    sim.informa("Mensaje de error.",
                                    "La linea abierta debe comenzar con un fragmento de "+
                                    "solo dos puntos para definir el eje de rotación.");
                                }
                            }
                            else{//por trayectoria
                                // Sweep: the first fragment, up to the first break flag at fineje,
                                // is the path, and the points after it form the generatrix.
                                fineje=pol.saltos.indexOf(new Boolean(true));
                                if(fineje>0){
                                    xi=0;
                                    yi=0;
                                    zi=0;
                                    tii=0;
                                    // Walking the path backwards, a point whose squared distance
                                    // to the following point is under 0.1 is removed from the
                                    // source polyline itself, and tii counts the removals so
                                    // fineje still marks the path end.
                                    for(int i=fineje;i>-1;i--){
                                       x=(Float)pol.equis.elementAt(i);
                                       y=(Float)pol.yes.elementAt(i);
                                       z=(Float)pol.zetas.elementAt(i);
                                       if(i<fineje &&
                                          (x-xi)*(x-xi)+(y-yi)*(y-yi)+(z-zi)*(z-zi)<0.1f){
                                           tii++;
                                           pol.equis.removeElementAt(i);
                                           pol.yes.removeElementAt(i);
                                           pol.zetas.removeElementAt(i);
                                           pol.curvas.removeElementAt(i);
                                           pol.saltos.removeElementAt(i);
                                       }
                                       xi=x;
                                       yi=y;
                                       zi=z;
                                    }
                                    fineje-=tii;
                                    if(fineje>0){
                                        // puntos now counts the generatrix points, which must be
                                        // at least two.
                                        puntos=pol.saltos.size()-fineje-1;
                                        if(puntos>1){
                                            herr.esmalla=true;
                                            mallaCreada=true;
                                            new NuevoElemento(gra, 7, marco1, true);
                                            if(herr.creado){
                                                terminado=true;
                                                Polilinea pal=(Polilinea)gra.elementos.elementAt(gra.elementos.size()-1);
                                                // The mesh gets one ring for the first path point
                                                // and one for each later path point, so (fineje + 1)
                                                // * puntos points.
                                                pal.npgen=puntos;
                                                pal.equis.removeAllElements();
                                                pal.yes.removeAllElements();
                                                pal.saltos.removeAllElements();
                                                pal.curvas.removeAllElements();
                                                pal.zetas.removeAllElements();
                                                float gxx[]=new float[puntos];
                                                float gyy[]=new float[puntos];
                                                float gzz[]=new float[puntos];

                                                //sistema de vectores locales en el primer punto de la trayectoria
                                                xi=(Float)pol.equis.elementAt(0);
                                                yi=(Float)pol.yes.elementAt(0);
                                                zi=(Float)pol.zetas.elementAt(0);
                                                //u=P1-Po
                                                nix=(Float)pol.equis.elementAt(1)-xi;
                                                niy=(Float)pol.yes.elementAt(1)-yi;
                                                niz=(Float)pol.zetas.elementAt(1)-zi;
                                                mod=(float)Math.sqrt(nix*nix+niy*niy+niz*niz);
                                                nix/=mod;
                                                niy/=mod;
                                                niz/=mod;

                                                //punto del plano normal a u para el segundo vector local
                                                xri=xi+100;
                                                // R is placed 100 units along X from P0 and solved
                                                // into the plane n·(R - P0) = 0, solving for z when
                                                // |nz| > 0.1 and otherwise for y.
                                                if(Math.abs(niz)>0.1f){
                                                    yri=0;
                                                    zri=(niy*yi+niz*zi-100.0f*nix)/niz;
                                                }
                                                else if(niy==0){ // u lies in the XZ plane: a point along Y
                                                    xri=xi;
                                                    yri=yi+100;
                                                    zri=zi;
                                                }
                                                else{
                                                    zri=0;
                                                    yri=(niy*yi+niz*zi-100.0f*nix)/niy;
                                                }
                                                // iri is the unit vector from P0 to R and lies in
                                                // the normal plane; otra = n x iri completes the
                                                // local frame.
                                                irix=xri-xi;
                                                iriy=yri-yi;
                                                iriz=zri-zi;
                                                mod=(float)Math.sqrt(irix*irix+iriy*iriy+iriz*iriz);
                                                irix/=mod;
                                                iriy/=mod;
                                                iriz/=mod;
                                                //tercer vector local: u x iri
                                                otrax=niy*iriz-niz*iriy;
                                                otray=niz*irix-nix*iriz;
                                                otraz=nix*iriy-niy*irix;

                                                // The generatrix is stored in that frame, as
                                                // components along iri, otra and n, and copied
                                                // unchanged as the first ring.
                                                for(int i=fineje+1;i<pol.saltos.size();i++){
                                                    xg0=(Float)pol.equis.elementAt(i);
                                                    yg0=(Float)pol.yes.elementAt(i);
                                                    zg0=(Float)pol.zetas.elementAt(i);
                                                    gxx[i-fineje-1]=irix*(xg0-xi)+iriy*(yg0-yi)+iriz*(zg0-zi);
                                                    gyy[i-fineje-1]=otrax*(xg0-xi)+otray*(yg0-yi)+otraz*(zg0-zi);
                                                    gzz[i-fineje-1]=nix*(xg0-xi)+niy*(yg0-yi)+niz*(zg0-zi);
                                                    pal.equis.addElement(new Float(xg0));
                                                    pal.yes.addElement(new Float(yg0));
                                                    pal.zetas.addElement(new Float(zg0));
                                                    pal.saltos.addElement
                                                         (new Boolean(((Boolean)pol.saltos.
                                                          elementAt(i)).booleanValue()));
                                                    pal.curvas.addElement
                                                         (new Boolean(((Boolean)pol.curvas.
                                                          elementAt(i)).booleanValue()));
                                                }
                                                // At each later path point the ring plane is normal
                                                // to the sum of the incoming and outgoing unit
                                                // directions; at the last point the outgoing part
                                                // stays zero, so the plane is normal to the incoming
                                                // segment.
                                                for(int i=1;i<=fineje;i++){
                                                  ii1x=0;
                                                  ii1y=0;
                                                  ii1z=0;
                                                  if(i<fineje){
                                                      ii1x = (Float) pol.equis.elementAt(i +1) -
                                                              (Float) pol.equis.elementAt(i);
                                                      ii1y = (Float) pol.yes.elementAt(i +1) -
                                                              (Float) pol.yes.elementAt(i);
                                                      ii1z = (Float) pol.zetas.elementAt(i +1) -
                                                              (Float) pol.zetas.elementAt(i);
                                                      mod = (float) Math.sqrt(ii1x * ii1x +
                                                                              ii1y * ii1y +
                                                                              ii1z * ii1z
                                                              );
                                                      ii1x /= mod;
                                                      ii1y /= mod;
                                                      ii1z /= mod;
                                                  }

                                                  i1ix = (Float) pol.equis.elementAt(i) -
                                                          (Float) pol.equis.elementAt(i - 1);
                                                  i1iy = (Float) pol.yes.elementAt(i) -
                                                          (Float) pol.yes.elementAt(i -1);
                                                  i1iz = (Float) pol.zetas.elementAt(i) -
                                                          (Float) pol.zetas.elementAt(i - 1);
                                                  mod = (float) Math.sqrt(i1ix * i1ix +
                                                                          i1iy * i1iy +
                                                                          i1iz * i1iz
                                                          );
                                                  i1ix /= mod;
                                                  i1iy /= mod;
                                                  i1iz /= mod;

                                                  nix = ii1x + i1ix;
                                                  niy = ii1y + i1iy;
                                                  niz = ii1z + i1iz;
                                                  mod=(float)Math.sqrt(nix*nix+niy*niy+niz*niz);
                                                  nix/=mod;
                                                  niy/=mod;
                                                  niz/=mod;

                                                  xi = (Float) pol.equis.elementAt(i);
                                                  yi = (Float) pol.yes.elementAt(i);
                                                  zi = (Float) pol.zetas.elementAt(i);
                                                  // R slides along the incoming direction d until it
                                                  // meets the new plane, solving n·(Pi - R - t d) = 0
                                                  // for t, so the reference direction is carried along
                                                  // the path instead of being chosen afresh at each
                                                  // point.
                                                  mod = (nix * (xi - xri) + niy * (yi -
                                                           yri) + niz * (zi - zri)) /
                                                      (nix * i1ix + niy * i1iy +
                                                       niz * i1iz);
                                                  xri += mod * i1ix;
                                                  yri += mod * i1iy;
                                                  zri += mod * i1iz;
                                                  irix = xri - xi;
                                                  iriy = yri - yi;
                                                  iriz = zri - zi;
                                                  mod = (float) Math.sqrt(irix * irix +
                                                      iriy * iriy + iriz * iriz);
                                                  irix /= mod;
                                                  iriy /= mod;
                                                  iriz /= mod;
                                                  otrax = niy * iriz - niz * iriy;
                                                  otray = niz * irix - nix * iriz;
                                                  otraz = nix * iriy - niy * irix;

                                                  // Each ring point is Pi plus the stored local
                                                  // coordinates in the new frame, with flags copied
                                                  // from the matching generatrix point.
                                                  for(int j=0;j<gxx.length;j++){
                                                    pal.equis.addElement(new Float
                                                      (xi+gxx[j]*irix+gyy[j]*otrax+gzz[j]*nix));
                                                    pal.yes.addElement(new Float
                                                      (yi+gxx[j]*iriy+gyy[j]*otray+gzz[j]*niy));
                                                    pal.zetas.addElement(new Float
                                                      (zi+gxx[j]*iriz+gyy[j]*otraz+gzz[j]*niz));
                                                    pal.saltos.addElement(new Boolean
                                                     (((Boolean)pol.saltos.elementAt(j+fineje+1)).booleanValue()));
                                                    pal.curvas.addElement(new Boolean
                                                      (((Boolean)pol.curvas.elementAt(j+fineje+1)).booleanValue()));
                                                  }
                                                }
                                                if(herr.isVisible()){herr.etiqueta();}
                                                creapoligonos(pal);
                                            }
                                            marco1.guardado=false;
                                            gra.guardado=false;
                                            gra.cambioprog=true;
                                        }
                                        else{
                                            sim.informa("Mensaje de error.",
                                            "La linea abierta debe estar fragmentada (no se encuentra un "+
                                            "segundo fragmento para la generatriz).)");
                                        }
                                    }
                                    else{
                                        sim.informa("Mensaje de error.",
                                        "La linea abierta debe estar fragmentada (no se detecta "+
                                        "un primer fragmento para la trayectoria).");
                                    }
                                }
                                else{
                                    sim.informa("Mensaje de error.",
                                    "La linea abierta debe estar fragmentada (no se detecta "+
                                    "un primer fragmento para la trayectoria).");
                                }

                            }
                        }
                        else{
                            sim.informa("Mensaje de error.",
                            "El elemento seleccionado no es una linea abierta para crear una malla.");
                        }
                    }
                    else{
                        sim.informa("Mensaje de error.",
                        "El elemento seleccionado no es una linea abierta para crear una malla.");
                    }
                }
                else{
                    sim.informa("Mensaje de error.",
                    "No hay ninguna linea abierta seleccionada para crear una malla.");
                }
            }
            else
            if(gra.tresD){
                if(index==5){
                    rder=1;
                    sim.setTitle("Simulación   (DESPLAZAMIENTO EN X: "+gra.dx+
                        "  DESPLAZAMIENTO EN Y: "+gra.dy+")");
                }
                else
                if(index==6){
                    rder=2;
                    sim.setTitle("Simulación   (DESPLAZAMIENTO EN Z: "+gra.dz+")");
                }
                else
                if(index==7){
                    rder=3;
                    sim.setTitle("Simulación   (ÁNGULO ALFA: "+Math.toDegrees(gra.alfa)+" grados)");
                }
                else
                if(index==8){
                    rder=4;
                    sim.setTitle("Simulación   (ÁNGULO BETA: "+Math.toDegrees(gra.beta)+" grados)");
                }
                else
                if(index==9){
                    rder=5;
                    sim.setTitle("Simulación   (ÁNGULO GAMMA: "+Math.toDegrees(gra.gamma)+" grados)");
                }
                else
                if(index==10){
                    // Resets the marker to 100, 30 and the component's 3D offsets and angles to
                    // zero.
                    xhor=100;
                    yhor=30;
                    gra.dx=0;
                    gra.dy=0;
                    gra.dz=0;
                    gra.alfa=0;
                    gra.beta=0;
                    gra.cambioprog=true;
                    gra.gamma=0;
                }
                marco1.guardado=false;
                gra.guardado=false;
            }
            else{
                sim.informa("Mensaje de error.",
                "El componente seleccionado no está en perspectiva para aplicar la opción pulsada.");
            }
          }
          else{
                sim.informa("Mensaje de error.",
                "El componente seleccionado es un programa, no admite la opción pulsada.");
          }
        }
        else{
          sim.informa("Mensaje de error.",
          "No existe componente seleccionado para aplicar la opción pulsada.");
        }
    }
    jList1.setVisible(false);
    marco1.programa.jButton1.setEnabled(true);
    repaint();
  }

  /**
   * Rebuilds the face list of a mesh. A face starts at each point except the last of each ring of
   * npgen. When the final break flag is false, the last ring starts no faces, so a rotation mesh,
   * whose last flag is forced true, gets faces on every ring. Faces belong to the last graphic
   * component found holding pol, and none are made if no component holds it.
   */
  void creapoligonos(Polilinea pol){
    pol.poligonos=new Vector();
    int fin=pol.saltos.size();
    if(!((Boolean)pol.saltos.elementAt(pol.saltos.size()-1)).booleanValue()){
      fin-=pol.npgen;
    }
    Grafico gra=null;
    for(int i=0;i<marco1.componentes.size();i++){
        if(((Integer) marco1.tiposCom.elementAt(i)).intValue() == 0 &&
        ((Grafico)marco1.componentes.elementAt(i)).elementos.contains(pol)){
            gra=(Grafico)marco1.componentes.elementAt(i);
        }
    }
    Poligono polo;
    for(int j=0;j<pol.saltos.size();j++){
        // With npgen = 3 the test (j + 1) % 3 > 0 skips j = 2, 5, 8 and so on, giving two faces
        // per ring; 30 points with a true last flag give 20 faces.
        if(j<fin && (j+1)%pol.npgen>0 && gra!=null){
            polo = new Poligono(gra,pol,4);
            pol.poligonos.addElement(polo);
            // A face that starts on a point ending a fragment is still created but hidden.
            if(((Boolean)pol.saltos.elementAt(j)).booleanValue()){
                polo.visible=false;
            }
            // ip records the index of the face's starting point in the mesh.
            polo.ip=j;
        }
    }
  }
}
