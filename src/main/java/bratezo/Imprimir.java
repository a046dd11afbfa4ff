/*
 * Lays out a whole program on fixed-size pages for screen preview and for a PrinterJob: the
 * one-shot block, the permanent block, each subroutine, and each sequence drawn as a diagram
 * followed by its stage and transition blocks. dibuja runs one full layout pass. It threads a
 * vertical cursor (yabs across all pages, ypag within the current page) through pintaBloques and
 * dibujaSecuencia. baja, damePagina and dibujaSecuencia move that cursor and set pintar, so only
 * content that lands on page npag is drawn while everything else is still measured. Widths and
 * heights measured in one pass (xColumnas, anchFun, nColumnas, anchoMax, secEscalas, secAltos) are
 * kept in fields and shape the next pass, so a layout settles only after repeated passes.
 */
package bratezo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JPanel;

public class Imprimir
    extends JPanel
    implements Printable {
  /**
   * Source of all program data read while drawing (programa, nombreapli, pc) and of the error
   * dialog used by imprimir.
   */
  Marco marco;
  /**
   * Becomes true on the first paintComponent, after escala has been derived from anchoMax; escala
   * is never recomputed afterwards.
   */
  boolean escalado = false;
  /**
   * Gate for every draw call: true only when the cursor's current page equals npag, so off-page
   * content is measured but not painted.
   */
  boolean pintar = false;
  /**
   * Set by dameNum: true when the last parsed text had no decimal point.
   */
  boolean esEntero = false;
  /**
   * Global scale applied after the page margins; stays 1 unless the widest content (anchoMax + 10)
   * is wider than ancho.
   */
  double escala = 1;
  /**
   * Largest column count seen in any block row; it only grows and fixes the x of right-hand texts
   * at xColumnas + 32 * nColumnas.
   */
  int nColumnas = 1;
  /**
   * Width of the widest right-hand text plus 5, used to work out anchura.
   */
  int anchFun = 100;
  int anchura = 200;
  /**
   * Imageable width and height in points; configIni replaces them with the validated page, capped
   * at these starting values.
   */
  int ancho = 510;
  int alto = 738;
  /**
   * Left and top margins in points; configIni keeps them at least these values.
   */
  int x = 42;
  int y = 28;
  /**
   * Widest content seen (anchura + 8); drives escala on the first paint.
   */
  int anchoMax = 0;
  /**
   * x at which column 0 of block rows starts; widened to the widest left-hand text plus 20 after
   * each block.
   */
  int xColumnas = 100;
  /**
   * Page index shown or printed (0-based); ultpag records the highest page index the layout
   * reached.
   */
  int npag = 0;
  int ultpag = 0;
  /**
   * Mouse y at the last press or drag event, used to turn drags into a change of despY.
   */
  int yraton = 0;
  int despY = 0;
  /**
   * Layout cursor in unscaled units: yabs counts from the top of page 0, ypag from the top of the
   * current page; page n spans yabs from n * alt to (n + 1) * alt.
   */
  int yabs = 0;
  int ypag = 0;
  /**
   * Stacks of open output points, top at index 0: filPila holds the row and colPila the column,
   * with column -1 marking a left-hand text entry.
   */
  Vector colPila = new Vector();
  Vector filPila = new Vector();
  /**
   * Indexed by block type (tipobloque); false makes pintaBloques join a second input from the
   * stack.
   */
  boolean[] unaEntrada = new boolean[63];
  boolean[] conVariable = new boolean[63];
  /**
   * Page height in layout units, alto / escala; equals alto while escala is 1.
   */
  int alt = alto;
  Vector secuencias = new Vector();
  /**
   * Per-sequence drawing scale (starts at 1) and drawn height in page units (starts at 100), both
   * indexed by sequence number and rewritten after each drawing of that sequence.
   */
  double[] secEscalas;
  int[] secAltos;

  /**
   * Errors from jbInit are only printed, so the panel still exists even if setup stopped partway.
   */
  public Imprimir(Marco marco) {
    this.marco = marco;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Order matters: configIni must set the page size before any drawing, and the sequence arrays
   * are sized from the program's sequence count at this moment.
   */
  void jbInit() throws Exception {
    setLayout(null);
    setCursor(new Cursor(Cursor.MOVE_CURSOR));
    addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        pulsarRaton(e);
      }
    });
    addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        arrastrarRaton(e);
      }
    });
    configIni();
    // Fills the two type tables by index range: unaEntrada is true for types 4 to 7, 19, 38 to 47
    // and 51 to 53; conVariable is true for 22 to 26, 49 to 50 and 60 to 61.
    for (int i = 0; i < unaEntrada.length; i++) {
      if (i < 4) {
        unaEntrada[i] = false;
      }
      else if (i < 8) {
        unaEntrada[i] = true;
      }
      else if (i < 19) {
        unaEntrada[i] = false;
      }
      else if (i < 20) {
        unaEntrada[i] = true;
      }
      else if (i < 38) {
        unaEntrada[i] = false;
      }
      else if (i < 48) {
        unaEntrada[i] = true;
      }
      else if (i < 51) {
        unaEntrada[i] = false;
      }
      else if (i < 54) {
        unaEntrada[i] = true;
      }
      else if (i < 63) {
        unaEntrada[i] = false;
      }
      if (i < 22) {
        conVariable[i] = false;
      }
      else if (i < 27) {
        conVariable[i] = true;
      }
      else if (i < 49) {
        conVariable[i] = false;
      }
      else if (i < 51) {
        conVariable[i] = true;
      }
      else if (i < 60) {
        conVariable[i] = false;
      }
      else if (i < 62) {
        conVariable[i] = true;
      }
      else if (i < 63) {
        conVariable[i] = false;
      }
    }
    // secEscalas and secAltos are sized to the sequences present now and indexed by sequence
    // number in dibujaSecuencia.
    secuencias = marco.programa.secuencias;
    secEscalas = new double[secuencias.size()];
    for (int i = 0; i < secEscalas.length; i++) {
      secEscalas[i] = 1;
    }
    secAltos = new int[secuencias.size()];
    for (int i = 0; i < secAltos.length; i++) {
      secAltos[i] = 100;
    }
  }

  /**
   * Asks the printer system to validate a 596 by 842 point paper with the current margins, then
   * rounds the result to whole points and clamps it so margins never shrink below 42 and 28 and
   * the area never grows past 510 by 738.
   */
  void configIni() {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    PageFormat pf = printJob.defaultPage();
    Paper papel = pf.getPaper();
    papel.setSize(596, 842);
    papel.setImageableArea(x, y, ancho, alto);
    pf.setPaper(papel);
    pf = printJob.validatePage(pf);
    x = (int) (pf.getImageableX() + 0.5);
    y = (int) (pf.getImageableY() + 0.5);
    ancho = (int) (pf.getImageableWidth() + 0.5);
    alto = (int) (pf.getImageableHeight() + 0.5);
    if (x < 42) {
      x = 42;
    }
    if (y < 28) {
      y = 28;
    }
    if (ancho > 510) {
      ancho = 510;
    }
    if (alto > 738) {
      alto = 738;
    }
    // alt starts equal to alto because escala is still 1 here.
    alt = alto;
  }

  /**
   * Draws shifted up by the scroll offset despY and enlarged by 1 / 0.745, then undoes both so the
   * Graphics is returned unchanged.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g;
    g2.translate(0, -despY);
    g2.scale(1 / 0.745, 1 / 0.745);
    dibuja(g2);
    g2.scale(0.745, 0.745);
    g2.translate(0, despY);
    // The first pass only measures anchoMax; escala and alt are then derived from it and the page
    // is redrawn. Example: anchoMax 600 and ancho 510 give escala 510 / 610, about 0.836, and alt
    // 738 / 0.836, about 882.
    if (!escalado) {
      escalado = true;
      if (anchoMax + 10 > ancho) {
        escala = (double) ancho / (anchoMax + 10);
      }
      alt = (int) (alto / escala);
      g2.translate(0, -despY);
      g2.scale(1 / 0.745, 1 / 0.745);
      dibuja(g2);
      g2.scale(0.745, 0.745);
      g2.translate(0, despY);
    }
  }

  /**
   * Reports a single page (index 0) and fills it with whatever page npag currently selects.
   */
  public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
    if (pi >= 1) {
      return Printable.NO_SUCH_PAGE;
    }
    Graphics2D g2 = (Graphics2D) g;
    dibuja(g2);
    return Printable.PAGE_EXISTS;
  }

  /**
   * Uses the same paper as configIni and the margins and area it already validated; any print
   * failure is reported through marco.informa.
   */
  void imprimir() {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    PageFormat pf = printJob.defaultPage();
    Paper papel = pf.getPaper();
    papel.setSize(596, 842);
    papel.setImageableArea(x, y, ancho, alto);
    pf.setPaper(papel);
    printJob.setPrintable(this, pf);
    try {
      printJob.print();
    }
    catch (Exception ex) {
      marco.informa("Imprimir programa.", "No se ha podido imprimir: " + ex.getMessage());
    }
  }

  /**
   * Moves the cursor down by pix; if that would pass the page height alt, it moves to the next
   * page with a 20-unit top gap. Example: alt 738, yabs and ypag 730, pix 18: 748 > 738, so np
   * becomes 1, yabs 758 and ypag 20.
   */
  void baja(int pix) {
    int np = yabs / alt;
    if (ypag + pix > alt) {
      np++;
      yabs = np * alt + 20;
      ypag = 20;
    }
    else {
      yabs += pix;
      ypag = yabs - np * alt;
    }
    // np is the page the cursor ends on, so pintar reflects the new position.
    pintar = np == npag;
  }

  /**
   * One full layout pass from a zeroed cursor; blocks must be visited in this order because each
   * one starts where the previous one left the cursor.
   */
  void dibuja(Graphics2D g2) {
    ultpag = 0;
    g2.setColor(Color.lightGray);
    g2.fillRect(0, 0, 596, 842);
    yabs = 0;
    ypag = 0;
    g2.setColor(Color.white);
    g2.fillRect(x, y, ancho, alto);
    baja(20);
    g2.setColor(Color.blue);
    g2.setFont(new Font("Arial", Font.BOLD, 12));
    // Pages are labelled 1-based; page 0 carries the program name instead.
    String titulo = "(" + (npag + 1) + ")";
    if (npag == 0) {
      titulo = "Programa \"" + marco.nombreapli + "\" (1)";
    }
    int anch = g2.getFontMetrics().stringWidth(titulo);
    g2.drawString(titulo, (x + ancho - anch) / 2, y + 16);
    // Everything after the title is drawn in page-local coordinates scaled by escala; the two
    // calls after the sequence loop undo this.
    g2.translate(x, y);
    g2.scale(escala, escala);
    baja(20);
    pintaBloques(marco.programa.codigosIni,
                 marco.programa.texIniIzq,
                 marco.programa.texIniDer,
                 g2,
                 "Bloque de ejecución única"
        );
    baja(20);
    pintaBloques(marco.programa.codigosPer,
                 marco.programa.texPerIzq,
                 marco.programa.texPerDer,
                 g2,
                 "Bloque de ejecución permanente"
        );
    for (int i = 0; i < marco.programa.subrutinas.size(); i++) {
      if (marco.programa.subrutinas.elementAt(i) != null) {
        Subrutina sub = (Subrutina) marco.programa.subrutinas.elementAt(i);
        baja(20);
        pintaBloques(sub.codigos,
                     sub.texSubIzq,
                     sub.texSubDer,
                     g2,
                     "Subrutina " + i);
      }
    }
    // After each sequence diagram, walks the sequence codes to print the program block of each
    // stage and transition; con indexes codigoEtapas and codigoTrans and moves on once per
    // transition entry.
    for (int i = 0; i < marco.programa.secuencias.size(); i++) {
      if (marco.programa.secuencias.elementAt(i) != null) {
        Secuencia sec = (Secuencia) marco.programa.secuencias.elementAt(i);
        dibujaSecuencia(sec, g2, i);
        byte cod = 0;
        int con = 0;
        int neta = 0;
        for (int ind = 0; ind < sec.codigos.length; ) {
          cod = sec.codigos[ind++];
          // -1 is a stage; the byte after it is the stage number, kept in neta for the transition
          // titles that follow.
          if (cod == -1) {
            byte[] codigos = (byte[]) sec.codigoEtapas.elementAt(con);
            neta = sec.codigos[ind++];
            Vector texIzq = (Vector) sec.texEtaIzq.elementAt(con);
            Vector texDer = (Vector) sec.texEtaDer.elementAt(con);
            baja(20);
            pintaBloques(codigos,
                         texIzq,
                         texDer,
                         g2,
                         "Etapa " + neta +
                         " de secuencia " + i
                );
          }
          else if (cod == -2 || cod == -3) {
            // Starts at -1 so the first transition of a stage is titled (0).
            int ntran = -1;
            byte[] codigos = (byte[]) sec.codigoTrans.elementAt(con);
            Vector texIzq = (Vector) sec.texTraIzq.elementAt(con);
            Vector texDer = (Vector) sec.texTraDer.elementAt(con);
            baja(20);
            pintaBloques(codigos,
                         texIzq,
                         texDer,
                         g2,
                         "(" + (++ntran) + ") Transición de etapa " +
                         neta
                );
            // -3 marks a stage with more transitions: the scan goes ahead through the rest of the
            // codes, counting transitions in co in step with con, and prints each -4 entry whose
            // next byte equals neta as the next numbered transition. The ++ind also moves the
            // outer walk past one byte.
            if (cod == -3) {
              for (int in = ++ind, co = con; in < sec.codigos.length; ) {
                cod = sec.codigos[in++];
                if (cod == -4) {
                  cod = sec.codigos[in++];
                  in++;
                  co++;
                  if (cod == neta) {
                    codigos = (byte[]) sec.codigoTrans.elementAt(co);
                    texIzq = (Vector) sec.texTraIzq.elementAt(co);
                    texDer = (Vector) sec.texTraDer.elementAt(co);
                    baja(20);
                    pintaBloques(codigos,
                                 texIzq,
                                 texDer,
                                 g2,
                                 "(" + (++ntran) +
                                 ") Transición de etapa " +
                                 neta
                        );
                  }
                }
                else if (cod == -2) {
                  co++;
                }
              }
            }
            con++;
          }
          else if (cod == -4) {
            con++;
            ind += 2;
          }
        }
      }
    }
    g2.scale(1 / escala, 1 / escala);
    g2.translate( -x, -y);
  }

  /**
   * Draws one sequence diagram as a single image of secAltos[nSec] page units. escala is undone
   * first so the diagram uses its own scale secEscalas[nSec], and the diagram moves to the next
   * page if the height stored from the last pass does not fit below the cursor.
   */
  void dibujaSecuencia(Secuencia secuencia, Graphics2D g2, int nSec) {
    int np = yabs / alt;
    g2.setFont(new Font("Arial", Font.BOLD, 11));
    g2.setColor(Color.blue);
    g2.scale(1 / escala, 1 / escala);
    // Converts ypag to page units. Example: ypag 400 with escala 0.8 gives yini 320; with alto 738
    // and a stored height of 500 only 418 remains, so the diagram starts at the top of the next
    // page.
    int yini = (int) (ypag * escala);
    boolean desplaza = alto - yini >= secAltos[nSec];
    if (desplaza) {
      g2.translate(0, yini);
    }
    else {
      np++;
      yabs = np * alt;
      ypag = 0;
    }
    // Advances the cursor past the diagram, converting its page-unit height back to layout units,
    // plus a 20-unit gap; if that passes the page end, the cursor moves to the start of the next
    // page.
    yabs = yabs + (int) (secAltos[nSec] / escala) + 20;
    ypag = yabs - np * alt;
    if (ypag > alt) {
      yabs = (np + 1) * alt;
      ypag = 0;
    }
    if (ultpag < np) {
      ultpag = np;
    }
    g2.scale(secEscalas[nSec], secEscalas[nSec]);
    pintar = np == npag;
    if (pintar) {
      g2.drawString("Secuencia " + nSec, 5, 20);
    }
    Vector texE = secuencia.textoEt;
    Vector texT = secuencia.textoTr;
    // Branch bookkeeping: xyColgados holds (x, y) pairs of hanging branch ends, newest first, with
    // -1 separating simultaneous groups; yMaxCol holds the lowest y reached by each open
    // simultaneous group; the other four record, for every branch opening, its stage number, its
    // kind (true for simultaneous) and its x and y.
    Vector xyColgados = new Vector(1, 1);
    Vector yMaxCol = new Vector(1, 1);
    Vector aperturas = new Vector(1, 1);
    Vector tipoAperturas = new Vector(1, 1);
    Vector xAperturas = new Vector(1, 1);
    Vector yAperturas = new Vector(1, 1);
    byte[] sec = secuencia.codigos;
    byte codigo = 0;
    byte nEtapa = 0;
    byte con = 0;
    int ind = 0;
    int xEtapa = 5;
    int yEtapa = 30;
    int anchoSec = 0;
    int altoSec = 0;
    // True while drawing an alternative branch or a straight line; false inside a simultaneous
    // branch, where colgados keeps the front hanging end's y up to date.
    boolean alternativo = true;
    g2.setFont(new Font("Arial", Font.PLAIN, 10));
    while (ind < sec.length) {
      codigo = sec[ind++];
      g2.setColor(new Color(0, 0, 0));
      // Stage: stage 0 gets a double border, fill colour comes from secuencia.bucles at index con,
      // and the link below is sized from the text height returned by dameLineas.
      if (codigo == -1) {
        nEtapa = sec[ind++];
        if (pintar) {
          if (nEtapa == 0) {
            g2.fillRect(xEtapa + 1, yEtapa + 1, 44, 24);
          }
          else {
            g2.fillRect(xEtapa + 3, yEtapa + 3, 40, 20);
          }
          if (!(Boolean) secuencia.bucles.elementAt(con)) {
            g2.setColor(new Color(200, 200, 200));
          }
          else {
            g2.setColor(new Color(255, 180, 180));
          }
          if (nEtapa == 0) {
            g2.fillRect(xEtapa - 2, yEtapa - 2, 44, 24);
          }
          else {
            g2.fillRect(xEtapa, yEtapa, 40, 20);
          }
          g2.setColor(new Color(0, 0, 0));
          if (nEtapa == 0) {
            g2.drawRect(xEtapa - 2, yEtapa - 2, 44, 24);
          }
          g2.drawRect(xEtapa, yEtapa, 40, 20);
          g2.drawString("" + nSec + "." + nEtapa, xEtapa + 3, yEtapa + 15);
        }
        // Stage and transition texts share the index con, which only moves on at each transition,
        // so a stage's text and the transition after it use the same index.
        String tex = "" + ( (String) texE.elementAt(con)).toString();
        int altoTex = dameLineas(tex, g2, xEtapa + 50, yEtapa + 15, nSec);
        if (pintar) {
          g2.drawRect(xEtapa + 48, yEtapa, secuencia.anchoTexto, altoTex);
          g2.drawLine(xEtapa + 40, yEtapa + 10, xEtapa + 48, yEtapa + 10);
        }
        if (nEtapa == 0) {
          if (pintar) {
            g2.fillRect(xEtapa + 19, yEtapa + 20, 3, altoTex - 10);
          }
          yEtapa = yEtapa + altoTex + 10;
        }
        else {
          if (pintar) {
            g2.fillRect(xEtapa + 19, yEtapa + 20, 3, altoTex - 15);
          }
          yEtapa = yEtapa + altoTex + 5;
        }
        colgados(yEtapa, alternativo, yMaxCol, xyColgados);
      }
      else if (codigo == -2) {
        anchoSec = Math.max(anchoSec, xEtapa + 48 + secuencia.anchoTexto);
        String tex = "" + ( (String) texT.elementAt(con)).toString();
        int altoTex = dameLineas(tex, g2, xEtapa + 50, yEtapa + 15, nSec);
        if (pintar) {
          g2.fillRect(xEtapa + 19, yEtapa, 3, altoTex + 5);
          g2.drawRect(xEtapa + 48, yEtapa, secuencia.anchoTexto, altoTex);
          g2.fillRect(xEtapa + 13, yEtapa + 10, 20, 5);
          g2.setColor(new Color(200, 200, 200));
          g2.fillRect(xEtapa + 10, yEtapa + 7, 20, 5);
          g2.setColor(new Color(0, 0, 0));
          g2.drawRect(xEtapa + 10, yEtapa + 7, 20, 5);
          g2.drawLine(xEtapa + 30, yEtapa + 10, xEtapa + 48, yEtapa + 10);
        }
        yEtapa = yEtapa + altoTex + 5;
        colgados(yEtapa, alternativo, yMaxCol, xyColgados);
        con++;
      }
      else if (codigo == -7) {
        altoSec = Math.max(altoSec, yEtapa + 23);
        codigo = sec[ind++];
        if (pintar) {
          g2.fillRect(xEtapa + 3, yEtapa + 3, 40, 20);
          g2.setColor(new Color(255, 255, 0));
          g2.fillRect(xEtapa, yEtapa, 40, 20);
          g2.setColor(new Color(0, 0, 0));
          g2.drawRect(xEtapa, yEtapa, 40, 20);
          g2.drawString("" + nSec + "." + codigo, xEtapa + 3, yEtapa + 15);
        }
        yEtapa += 25;
        colgados(yEtapa, alternativo, yMaxCol, xyColgados);
      }
      else if (codigo == -3) {
        if (pintar) {
          g2.fillRect(xEtapa + 19, yEtapa, 3, 5);
        }
        aperturas.addElement(new Byte(nEtapa));
        tipoAperturas.addElement(new Boolean(false));
        xAperturas.addElement(new Integer(xEtapa));
        yAperturas.addElement(new Integer(yEtapa));
        yEtapa += 5;
        colgados(yEtapa, alternativo, yMaxCol, xyColgados);
      }
      else if (codigo == -4 || codigo == -8) {
        byte etapaIni = sec[ind++];
        int aper = 0;
        if (codigo == -4) {
          aper = aperturas.indexOf(new Byte(etapaIni));
        }
        else {
          aper = aperturas.lastIndexOf(new Byte(etapaIni));
        }
        boolean simult = ( (Boolean) tipoAperturas.elementAt(aper)).
            booleanValue();
        yEtapa = ( (Integer) yAperturas.elementAt(aper)).intValue();
        int xAnt = ( (Integer) xAperturas.elementAt(aper)).intValue();
        xEtapa = xEtapa + secuencia.anchoTexto + 58;
        aper++;
        int xMax = 5;
        while (aper < tipoAperturas.size()) {
          if ( ( (Boolean) tipoAperturas.elementAt(aper)).booleanValue()) {
            int xMaxS = ( (Integer) xAperturas.elementAt(aper)).intValue();
            if (xMaxS > xMax) {
              xMax = xMaxS;
            }
          }
          aper++;
        }
        if (xMax >= xEtapa) {
          xEtapa = xMax + secuencia.anchoTexto + 58;
        }
        // An alternative branch gets a single line from the opening; a simultaneous one gets the
        // double bar and a new hanging end pushed at the front.
        if (!simult) {
          alternativo = true;
          if (pintar) {
            g2.fillRect(xAnt + 19, yEtapa, xEtapa - xAnt, 3);
            g2.fillRect(xEtapa + 19, yEtapa, 3, 5);
          }
          yEtapa += 5;
        }
        else {
          if (pintar) {
            g2.fillRect(xAnt + 10, yEtapa - 1, xEtapa + 20 - xAnt, 5);
            g2.fillRect(xEtapa + 19, yEtapa + 4, 3, 5);
            g2.setColor(new Color(255, 255, 255));
            g2.fillRect(xAnt + 10, yEtapa + 1, xEtapa + 20 - xAnt, 1);
          }
          yEtapa += 9;
          xyColgados.insertElementAt(new Integer(yEtapa), 0);
          xyColgados.insertElementAt(new Integer(xEtapa), 0);
          alternativo = false;
        }
      }
      else if (codigo == -5) {
        if (pintar) {
          g2.fillRect(xEtapa + 19, yEtapa + 4, 3, 5);
        }
        aperturas.addElement(new Byte(nEtapa));
        tipoAperturas.addElement(new Boolean(true));
        xAperturas.addElement(new Integer(xEtapa));
        yAperturas.addElement(new Integer(yEtapa));
        yEtapa += 9;
        xyColgados.insertElementAt(new Integer( -1), 0);
        xyColgados.insertElementAt(new Integer(yEtapa), 0);
        xyColgados.insertElementAt(new Integer(xEtapa), 0);
        yMaxCol.insertElementAt(new Integer(yEtapa), 0);
        alternativo = false;
      }
      else if (codigo == -6) {
        codigo = sec[ind++];
        yEtapa = ( (Integer) yMaxCol.elementAt(0)).intValue();
        yMaxCol.removeElementAt(0);
        boolean sigue = true;
        int aper = aperturas.lastIndexOf(new Byte(codigo));
        int xAnt = ( (Integer) xAperturas.elementAt(aper)).intValue();
        xAperturas.setElementAt(new Integer(xEtapa), aper);
        aper = ind;
        while (aper < sec.length) {
          codigo = sec[aper++];
          if (codigo == -7) {
            alternativo = true;
            break;
          }
          else if (codigo == -6 || codigo == -4 || codigo == -8) {
            alternativo = false;
            break;
          }
        }
        // Pops hanging (x, y) pairs, drawing each branch's line down to the closing y, until the
        // group's -1 marker is removed or the stack is empty.
        while (sigue) {
          if (xyColgados.size() > 0) {
            int xCol = ( (Integer) xyColgados.elementAt(0)).intValue();
            if (xCol == -1) {
              xyColgados.removeElementAt(0);
              sigue = false;
            }
            else {
              int yCol = ( (Integer) xyColgados.elementAt(1)).intValue();
              xyColgados.removeElementAt(0);
              xyColgados.removeElementAt(0);
              if (pintar) {
                g2.fillRect(xCol + 19, yCol, 3, yEtapa - yCol);
              }
            }
          }
          else {
            sigue = false;
          }
        }
        if (pintar) {
          g2.fillRect(xAnt + 10, yEtapa - 1, xEtapa + 20 - xAnt, 5);
          g2.fillRect(xAnt + 19, yEtapa + 4, 3, 5);
          g2.setColor(new Color(255, 255, 255));
          g2.fillRect(xAnt + 10, yEtapa + 1, xEtapa + 20 - xAnt, 1);
        }
        xEtapa = xAnt;
        yEtapa += 9;
        colgados(yEtapa, alternativo, yMaxCol, xyColgados);
      }
    }
    // The sequence scale only drops below 1, to fit both page width and page height. Example:
    // altoSec 900 with alto 738 gives about 0.82 and a stored height of about 738. The scale this
    // drawing was made at is undone below, before the new one is stored.
    double escalaDibujo = secEscalas[nSec];
    if (anchoSec > ancho) {
      secEscalas[nSec] = (double) ancho / anchoSec;
    }
    if (altoSec > alto) {
      secEscalas[nSec] = Math.min(secEscalas[nSec], (double) alto / altoSec);
    }
    // Stored in page units, the unit the space check near the start of this method compares
    // against on the next pass.
    secAltos[nSec] = (int) (altoSec * secEscalas[nSec]);
    g2.scale(1 / escalaDibujo, 1 / escalaDibujo);
    // Restores the translation and then escala, so the caller gets back the transform dibuja set.
    if (desplaza) {
      g2.translate(0, -yini);
    }
    g2.scale(escala, escala);
  }

  /**
   * Looks only at the first non-null right-hand text after row filIni; if the 18-unit rows from
   * filIni to that row would pass the page height, the cursor moves to the next page with a
   * 20-unit gap. Example: filIni -1 and first text at row 2 need 54 units. If no such row exists,
   * the page stays the same.
   */
  void damePagina(int filIni, Vector textosDer) {
    int ind = filIni;
    int np = yabs / alt;
    while (++ind < textosDer.size()) {
      if (textosDer.elementAt(ind) == null) {
        continue;
      }
      if (ypag + 18 * (ind - filIni) > alt) {
        np = yabs / alt + 1;
        yabs = np * alt + 20;
        ypag = 20;
      }
      break;
    }
    pintar = np == npag;
    if (ultpag < np) {
      ultpag = np;
    }
  }

  /**
   * Draws one block as a ladder grid, 32 units per column and 18 per row: the title, then blocks
   * at xColumnas + 32 * col, with right-hand texts after all columns. Trailing bytes equal to 87
   * are dropped first; if nothing is left, only the title with " (vacio)" is drawn.
   */
  void pintaBloques(byte[] codigos, Vector textosIzq, Vector textosDer,
                    Graphics2D g2, String titulo) {
    int fin = codigos.length;
    while (fin-- > 0) {
      if (codigos[fin] != 87) {
        fin++;
        break;
      }
    }
    // Checks with row -1 that the first row fits on the page before the title is placed.
    int fil = -1;
    damePagina(fil, textosDer);
    fil = 0;
    g2.setFont(new Font("Arial", Font.BOLD, 11));
    g2.setColor(Color.blue);
    if (fin > 0) {
      if (pintar) {
        g2.drawString(titulo, 5, ypag);
      }
      int ind = 0, col = 0, anchMax = 100, colAnt = -1;
      byte cod = 0, tipobloque = 0;
      g2.setFont(new Font("Arial", Font.PLAIN, 11));
      filPila.removeAllElements();
      colPila.removeAllElements();
      for (; ind < fin; ) {
        // Byte codes: 81 skips a column; 82 draws a left-hand text; 86 and 87 end a row; other
        // values below 86 are blocks. Values of 88 and above are skipped.
        cod = codigos[ind++];
        if (cod == 81) {
          col++;
          if (nColumnas < col) {
            nColumnas = col;
          }
        }
        else if (cod == 82) {
          String tex = ( (String) textosIzq.elementAt(fil)).toString();
          // Skips the bytes after an 82 up to the next one that is 81 or more, then steps back so
          // the main loop reads that byte.
          while (codigos[ind++] < 81) {}
          ind--;
          g2.setColor(Color.black);
          int anch = g2.getFontMetrics().stringWidth(tex);
          if (pintar) {
            g2.drawString(tex, xColumnas - anch - 18, ypag + 3);
          }
          if (anch + 20 > anchMax) {
            anchMax = anch + 20;
          }
          filPila.insertElementAt(new Integer(fil), 0);
          colPila.insertElementAt(new Integer( -1), 0);
        }
        else if (cod < 86) {
          tipobloque = codigos[ind++];
          int dir, dir1;
          dir = dir1 = -1;
          String vari = "N";
          boolean pinta = true;
          boolean tachar = false;
          // How many two-byte operands follow depends on the block type; each operand is high * 80
          // + low.
          if (cod != 85) {
            if (tipobloque == 3 || tipobloque == 6 || tipobloque == 7 ||
                tipobloque == 20 || tipobloque == 21) {
              dir = codigos[ind++] * 80 + codigos[ind++];
            }
            else if (tipobloque == 5 || tipobloque == 19 ||
                     (tipobloque > 7 && tipobloque < 11)) {
              dir = codigos[ind++] * 80 + codigos[ind++];
              dir1 = codigos[ind++] * 80 + codigos[ind++];
            }
          }
          else {
            // Code 85 reads an index into the program data and a variable number; when nvari is
            // 6480 the value stored at indbusca is shown, otherwise the label V plus the number.
            // indbusca 6480 crosses the block out in red.
            int indbusca = 80 * codigos[ind++] + codigos[ind++];
            if (indbusca == 6480) {
              tachar = true;
            }
            int nvari = 80 * codigos[ind++] + codigos[ind++];
            if (tipobloque == 22 || tipobloque == 23 || tipobloque == 25) {
              dir = codigos[ind++] * 80 + codigos[ind++];
            }
            if (nvari == 6480) {
              int td = ( (Integer) marco.programa.tipodatos.elementAt(indbusca)).
                  intValue();
              if (td == 0) { // Este es un booleano
                vari = "fals";
                if ( ( (Boolean) marco.programa.datos.elementAt(indbusca)).
                    booleanValue()) {
                  vari = "verd";
                }
              }
              else {
                vari = "" + dameEntero(indbusca);
              }
            }
            else {
              vari = "V" + nvari;
            }
          }
          int error = 0;
          colAnt = -1;
          if (filPila.size() > 0) { // Conecta con anterior
            int ff = ( (Integer) filPila.elementAt(0)).intValue();
            int cc = ( (Integer) colPila.elementAt(0)).intValue();
            // Joins the previous output on the same row with a horizontal bar across any skipped
            // columns.
            if (ff == fil) {
              if (cc < col - 1 && pintar) {
                g2.setColor(new Color(0, 0, 0));
                int xx = xColumnas + 32 * (cc + 1) - 4;
                g2.fillRect(xx, ypag - 1, 32 * (col - cc - 1), 3);
              }
              filPila.removeElementAt(0);
              colPila.removeElementAt(0);
            }
            else {
              error = 2; // Error de conexión. Salta línea
            }
          }
          else {
            error = 2; // Va sobre el principio de la de anterior
          }
          if (!unaEntrada[tipobloque]) { // Entrada doble
            if (colPila.size() > 0) {
              int ff = ( (Integer) filPila.elementAt(0)).intValue();
              int cc = ( (Integer) colPila.elementAt(0)).intValue();
              g2.setColor(new Color(0, 0, 0));
              int xx = xColumnas + 32 * (cc + 1) - 4;
              // yy is the earlier row's line; the bar runs right to this column and then a line
              // goes down to the current row.
              int yy = ypag - 18 * (fil - ff) - 1;
              if (cc < col) { // Termina sobre el otro
                if (pintar) {
                  if (cc < col - 1) {
                    g2.fillRect(xx, yy, 32 * (col - cc - 1), 3);
                  }
                  if (ff < fil - 1) {
                    g2.drawLine(xx + 32 * (col - cc - 1), yy,
                                xx + 32 * (col - cc - 1),
                                yy + 18 * (fil - ff - 1));
                  }
                }
                filPila.removeElementAt(0);
                colPila.removeElementAt(0);
              }
              else {
                error++; // Error de conexión aguas abajo
              }
            }
            else {
              error++; // Entradas sin conectar
            }
          }
          int xb = xColumnas + 32 * col;
          int yb = ypag - 18;
          if (pintar) {
            PintaBloque.pinta(g2, xb, yb, tipobloque, vari, error);
            if (tachar) {
              g2.setColor(new Color(255, 0, 0));
              g2.drawLine(xb - 3, yb - 3, xb + 25, yb + 21);
              g2.drawLine(xb + 25, yb - 3, xb - 3, yb + 21);
            }
          }
          // The new block becomes the open output point for the next block in this row.
          filPila.insertElementAt(new Integer(fil), 0);
          colPila.insertElementAt(new Integer(col), 0);
          col++;
          if (nColumnas < col) {
            nColumnas = col;
          }
        }
        else if (cod < 88) {
          // Row end with right-hand text: operand bytes are skipped according to coo, the text
          // goes after all nColumnas columns, and the last open output is wired to it before both
          // stacks are cleared.
          if (cod == 86) {
            byte coo = codigos[ind++];
            int nVar = -1;
            int posVar = -1;
            if (coo < 4) {
              nVar = codigos[ind++] * 80 + codigos[ind++];
              posVar = codigos[ind++] * 80 + codigos[ind++];
            }
            else if (coo == 4) {
              ind += 2;
              if (codigos[ind - 1] == 0) {
                ind += 2;
              }
            }
            else if (coo > 21 && coo < 25) {
              ind++;
            }
            else if (coo == 25) {
              ind += 2;
            }
            g2.setColor(Color.black);
            String tex = ( (String) textosDer.elementAt(fil)).toString();
            int anch = g2.getFontMetrics().stringWidth(tex);
            if (anchFun < anch + 5) {
              anchFun = anch + 5;
            }
            if (pintar) {
              g2.drawString(tex, xColumnas + 32 * nColumnas, ypag + 3);
            }
            if (filPila.size() > 0 &&
                ( (Integer) filPila.elementAt(0)).intValue() == fil) {
              int cc = ( (Integer) colPila.elementAt(0)).intValue();
              filPila.removeAllElements();
              colPila.removeAllElements();
              int xx = xColumnas + 32 * (cc + 1) - 4;
              if (pintar) {
                g2.fillRect(xx, ypag - 1, xColumnas + 32 * nColumnas - xx, 3);
              }
            }
            colAnt = nColumnas - 1;
            fil++;
            col = 0;
            // Moves one row down, then checks that the next texted row still fits on the page.
            baja(18);
            damePagina(fil, textosDer);
          }
          else {
            colAnt = col - 1;
            if (col == 0 && ind - 1 > 0 && filPila.size() > 0 &&
                ( (Integer) filPila.elementAt(0)).intValue() == fil) {
              colAnt = -2;
            }
            fil++;
            col = 0;
            baja(18);
          }
        }
      }
      // These widths only grow and feed the next pass: xColumnas moves the grid right, and
      // anchoMax can lower escala.
      if (anchMax > xColumnas) {
        xColumnas = anchMax;
      }
      anchura = 32 * nColumnas + xColumnas + anchFun;
      if (anchoMax < anchura + 8) {
        anchoMax = anchura + 8;
      }
    }
    else if (pintar) {
      g2.drawString(titulo + " (vacio)", 5, ypag);
    }
  }

  /**
   * Dragging up raises despY and scrolls the content up; despY stays between 0 and 1158 minus the
   * height of the frame's content pane. Example: pressed at y 300, dragged to 280, so despY grows
   * by 20.
   */
  void arrastrarRaton(MouseEvent e) {
    despY = despY + yraton - e.getY();
    yraton = e.getY();
    int despYmax = 1158 - marco.pc.getContentPane().getHeight();
    if (despY > despYmax) {
      despY = despYmax;
    }
    else if (despY < 0) {
      despY = 0;
    }
    repaint();
  }

  void pulsarRaton(MouseEvent e) {
    yraton = e.getY();
  }

  /**
   * Converts the stored item at ind to an int by its tipodatos code: 0 boolean to 1 or 0, 1
   * Integer, 5 Float and 2 Double truncated; any other code is parsed from its String by dameNum.
   */
  int dameEntero(int ind) {
    int tip = ( (Integer) marco.programa.tipodatos.elementAt(ind)).intValue();
    if (tip == 0) {
      if ( ( (Boolean) marco.programa.datos.elementAt(ind)).booleanValue()) {
        return 1;
      }
      return 0;
    }
    else if (tip == 1) {
      return ( (Integer) marco.programa.datos.elementAt(ind)).intValue();
    }
    else if (tip == 5) {
      return (int) ( (Float) marco.programa.datos.elementAt(ind)).floatValue();
    }
    else if (tip == 2) {
      return (int) ( (Double) marco.programa.datos.elementAt(ind)).doubleValue();
    }
    return (int) dameNum( ( (String) marco.programa.datos.elementAt(ind)).
                         toString());
  }

  /**
   * Parses a decimal by hand: takes off a leading '-', removes the '.', starts factor at 10 to the
   * minus (digits after the point) and adds each digit from the last back, multiplying factor by
   * 10. Example "-12.5": digits 125, factor 0.1, 0.5 + 2 + 10 = 12.5, then negated. An empty
   * string makes charAt(0) throw.
   */
  double dameNum(String tex) {
    boolean neg = tex.charAt(0) == '-';
    if (neg) {
      tex = tex.substring(1, tex.length());
    }
    int punto = tex.indexOf('.');
    double factor = 1;
    if (punto > -1) {
      tex = tex.substring(0, punto) + tex.substring(punto + 1, tex.length());
      while (++punto < tex.length()) {
        factor *= 0.1;
      }
      factor *= 0.1;
      punto--;
      esEntero = false;
    }
    else {
      punto = tex.length() - 1;
      esEntero = true;
    }
    double valor = 0;
    for (int i = punto; i > -1; i--) {
      valor += factor * ( (int) tex.charAt(i) - 48);
      factor *= 10;
    }
    if (neg) {
      valor = -valor;
    }
    return valor;
  }

  int dameLineas(String tex, Graphics2D g2, int xx, int yy, int nSec) {
    FontMetrics fm = g2.getFontMetrics();
    int ancho = ( (Secuencia) secuencias.elementAt(nSec)).anchoTexto - 3;
    int ret = 5;
    int enter = -1;
    String lin = "";
    for (int ini = 0; ini < tex.length(); ini = enter + 1) {
      enter = tex.indexOf('\n', ini);
      if (enter == -1) {
        enter = tex.length();
      }
      lin = tex.substring(ini, enter);
      int in = 0;
      int esp = -1;
      int espAnt = -1;
      String li = "";
      String liAnt = "";
      while (in < lin.length()) {
        esp = lin.indexOf(' ', in);
        if (esp == -1) {
          esp = lin.length();
        }
        li = lin.substring(in, esp);
        if (fm.stringWidth(liAnt + li) > ancho) {
          // A single word wider than the box is cut character by character: characters are added
          // until the width reaches the limit, then the last one is given back.
          if (liAnt.length() == 0) {
            while (fm.stringWidth(liAnt) < ancho) {
              liAnt += li.charAt(0);
              li = li.substring(1);
            }
            liAnt = liAnt.substring(0, liAnt.length() - 1);
            ret += 15;
            espAnt += liAnt.length();
            in = espAnt + 1;
            if (pintar) {
              g2.drawString(liAnt, xx, yy);
            }
            liAnt = "";
            yy += 15;
          }
          else {
            in = espAnt +
                1;
            ret +=
                15;
            if (pintar) {
              g2.drawString(liAnt, xx, yy);
            }
            liAnt = "";
            yy += 15;
          }
        }
        else {
          espAnt = esp;
          liAnt += li + " ";
          in = esp + 1;
        }
      }
      if (liAnt.length() > 0) {
        ret += 15;
        if (pintar) {
          g2.drawString(liAnt, xx, yy);
        }
        yy += 15;
      }
    }
    if (ret < 20) {
      return 20;
    }
    return ret;
  }

  /**
   * Runs after each element: raises the front yMaxCol entry to yEt so a closing -6 joins at the
   * lowest branch end, and inside a simultaneous branch moves the front hanging end's y (index 1)
   * down to yEt.
   */
  void colgados(int yEt, boolean esAlternativo, Vector yMaxCol,
                Vector xyColgados) {
    if (yMaxCol.size() > 0) {
      if (yEt > ( (Integer) yMaxCol.elementAt(0)).intValue()) {
        yMaxCol.setElementAt(new Integer(yEt), 0);
      }
    }
    if (!esAlternativo) {
      if (xyColgados.size() > 0) {
        xyColgados.setElementAt(new Integer(yEt), 1);
      }
    }
  }

}
