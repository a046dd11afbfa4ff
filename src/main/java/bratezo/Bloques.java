/*
 * Edits and draws one program listing, held as a byte array of rows: data entries on the left, a
 * grid of blocks in the middle and control functions on the right. Every background rebuild
 * rescans codigos from byte 0. During that scan it applies the pending mouse click and the queued
 * edit flags by splicing bytes with insertar, and it repeats the scan until a pass makes no
 * change. Each splice is followed by aOrigen, which stores the new array and its text vectors in
 * marco1.programa, a sequence or a subroutine, as origen selects. Values live in the shared datos
 * and tipodatos vectors, which the bytes address as pairs worth high*80+low; rebusca, borraVar,
 * existeEntrada and existeSalida look across all of the program's arrays.
 */
package bratezo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Geometry used throughout: block columns start at xColumnas, 32 px apart, each with a 22 px cell.
 * Rows are 18 px high from y=30, and the blocks of row fil are drawn in the band between the text
 * lines of rows fil-1 and fil.
 */
public class Bloques extends JPanel
{
  /**
   * nColumnas is recomputed after each scan as the widest row's column count plus two, and is
   * never below 2. xColumnas starts at 200 and grows to the widest left text plus 8. xraton and
   * yraton hold the last pointer position, which the scan hit-tests against cells. tipoBloque is
   * the type of the block being dragged while ponBloque is set.
   */
  int nColumnas=2, xColumnas=200, xraton=0, yraton=0, tipoBloque=0;
  /**
   * filaIns and filaBorrar are rows picked by a click on the orange bar, or -1 when none. filSel
   * and colSel are the selected block's cell. indReanuda is a byte position in codigos that borraV
   * moves back as it removes entries in front of it.
   */
  int filaIns=-1, filaBorrar=-1, filSel=-1, colSel=-1, indReanuda=0;
  /**
   * filDato and filFun mark the row whose left text or right function was clicked. The next scan
   * then shows a hint or, when borraDato or borraFun is set, deletes that text. anchura and altura
   * are the panel size computed by the last scan.
   */
  int filDato=-1, filFun=-1, anchura=700, altura=500;
  /**
   * an2 and al2 are the size last applied to the panel; when a scan computes another size,
   * nuevoTam lets the next mouse move apply it. nSecuencia, indEtapa and nSubrutina say which
   * program array is open here, so the cross-array scans can tell it apart.
   */
  int an2=700, al2=500, nSecuencia=-1, indEtapa=-1, nSubrutina=-1;
  /**
   * Selects where aOrigen stores the edited array: 0 is codigosIni and 1 is codigosPer of the
   * program, 2 is a stage and 3 a transition of secuencia at indEtapa, and 4 is the subroutine
   * sub.
   */
  int origen=0;

  /**
   * pulsado is set by a press and cleared at the end of the scan pass that used it; actualiza
   * forces the background image to be rebuilt. borraBloque, mueveIzq, mueveDer, borraDato and
   * borraFun are requests that the next scan performs and then clears.
   */
  boolean pulsado=false, nuevoTam=false, borraBloque=false;
  boolean mueveIzq=false, ponBloque=false, unaEntrada=false;
  boolean conVariable=false, actualiza=false, infBarra=false;
  boolean mueveDer=false, borraDato=false, borraFun=false;
  /**
   * Written by every dameNum call: true when the parsed text had no decimal point.
   */
  boolean esEntero=false;

  /**
   * Replaced in the constructor by the program's own vectors, so every slot allocated or cleared
   * here changes the shared program data. tipodatos holds each slot's type code, as ponDato stores
   * them: 0 Boolean, 1 Integer, 2 Double, 3 String, 4 float[2], 5 Float, 6 Long. A null in datos
   * marks a free slot.
   */
  Vector datos=new Vector(), tipodatos=new Vector();
  /**
   * Stack of cells still open for connection, with the newest at index 0; a data entry pushes
   * column -1. Blocks pop the entries they take their inputs from, and a row ended by a function
   * clears the stack.
   */
  Vector colPila=new Vector(), filPila=new Vector();

  /**
   * Layout read by the scan: 87 ends an empty row, and 86 ends a row with a control function,
   * followed by its subcode and operands. 81 is an empty cell, 82 a data entry, and 83, 84 and 85
   * are blocks followed by their type byte and operand pairs. A pair (a, b) means a*80+b, and
   * 80,80 (6480) means none.
   */
  byte codigos[];
  /**
   * Bytes of the data entry or function being dropped; busca overwrites bytes 4 and 5 with the
   * slot of a matching variable declaration.
   */
  byte insCod[]=null;
  /**
   * One entry per row: the left data text and the right function text, with null meaning nothing
   * is drawn. Rows are counted by terminators, so these vectors are padded to at least the row
   * count.
   */
  Vector textosIzq, textosDer;
  BarraBloques barra;
  Marco marco1;
  Secuencia secuencia;
  Subrutina sub;
  Programar prog;
  /**
   * textoIzq and textoDer are texts being dragged toward the left or right zone; they are drawn at
   * the pointer and dropped by the next click. lin1 and lin2 are help lines, shown in a box while
   * lin1 is not empty.
   */
  String textoIzq=null, textoDer=null, lin1="", lin2="";
  /**
   * Off-screen image holding the last scan's drawing; a paint only copies it unless actualiza is
   * set or the image is missing.
   */
  Image fondo;
  Color colorFondo=new Color(255, 230, 230);

  /**
   * Keeps the references it is given. datos and tipodatos become the very Vector objects of
   * marco1.programa. Exceptions from jbInit are only printed.
   */
  public Bloques(byte codigos[], Vector textosIzq, Vector textosDer, BarraBloques barra,
                 Marco marco1, int origen, Secuencia secuencia, Subrutina sub,
                 Programar prog) {
    this.marco1=marco1;
    this.origen=origen;
    this.prog=prog;
    this.secuencia=secuencia;
    this.sub=sub;
    this.codigos=codigos;
    this.textosIzq=textosIzq;
    this.textosDer=textosDer;
    this.barra=barra;
    datos=marco1.programa.datos;
    tipodatos=marco1.programa.tipodatos;
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Installs the mouse listeners and a null layout. It also captures the indices of the open
   * sequence or subroutine; they are copied as ints, so later changes in marco1.programa are not
   * seen here.
   */
  void jbInit() throws Exception{
    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        this_mousePressed(e);
      }
    });
    this.setLayout(null);
    this.setPreferredSize(new Dimension(700, 500));
    this.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        this_mouseMoved(e);
      }
    });
    // An empty array becomes thirty 87 bytes, that is thirty empty rows, with a null text per row
    // on each side so the text vectors match the row count.
    if(codigos.length == 0) {
      int yfil=30;
      codigos = new byte[30];
      for (int i=0; i<30; i++) {
        codigos[i] = 87;
        textosIzq.addElement(null);
        textosDer.addElement(null);
      }
    }
    // A stage or transition editor carries secuencia and a subroutine editor carries sub; the
    // other editors leave these indices at -1.
    if(secuencia != null) {
      nSecuencia=marco1.programa.nSecuencia;
      indEtapa=marco1.programa.indEtapa;
    }
    else
      if(sub != null)
        nSubrutina=marco1.programa.nSubrutina;
  }

  /**
   * Every insertar returns a new array, so after each splice the new reference has to be stored
   * again, or the program would keep the old bytes. It also marks the work unsaved by clearing
   * marco1.guardado.
   */
  void aOrigen() {
    if(origen == 0) {
      marco1.programa.codigosIni = codigos;
      marco1.programa.texIniDer = textosDer;
      marco1.programa.texIniIzq = textosIzq;
    }
    else
      if(origen == 1) {
        marco1.programa.codigosPer = codigos;
        marco1.programa.texPerDer = textosDer;
        marco1.programa.texPerIzq = textosIzq;
      }
      else
        if(origen == 2) {
          // Stage and transition arrays are kept per stage, so indEtapa picks the element to
          // replace in each of the three parallel vectors.
          secuencia.codigoEtapas.setElementAt(codigos, indEtapa);
          secuencia.texEtaIzq.setElementAt(textosIzq, indEtapa);
          secuencia.texEtaDer.setElementAt(textosDer, indEtapa);
        }
        else
          if(origen == 3) {
            secuencia.codigoTrans.setElementAt(codigos, indEtapa);
            secuencia.texTraIzq.setElementAt(textosIzq, indEtapa);
            secuencia.texTraDer.setElementAt(textosDer, indEtapa);
          }
          else
            if(origen == 4) {
              sub.codigos = codigos;
              sub.texSubIzq = textosIzq;
              sub.texSubDer = textosDer;
            }
    // The value vectors are stored for every origen, including a value that matched none of the
    // branches.
    marco1.programa.datos = datos;
    marco1.programa.tipodatos = tipodatos;
    marco1.guardado = false;
  }

  /**
   * True when cod holds a data entry 82 with subcode 24, 25 or 26 whose number byte equals num.
   * When esActual is set, cod is the array being edited, and a match whose number byte ends at ind
   * is skipped, because that is the entry being deleted. Example: an entry at byte 10 reads 82,
   * 25, num, so ic reaches 13, the same as the caller's ind.
   */
  boolean existeEntrada(byte cod[], boolean esActual, byte num, int ind) {
    int ic=0;
    boolean haymas=false;
    byte coo;
    // Steps one byte at a time without skipping operands, so any byte equal to 82 starts a
    // candidate match.
    while(ic < cod.length && !haymas) {
      coo=cod[ic++];
      if(coo == 82) {
        coo=cod[ic++];
        if(coo > 23 && coo < 27) {
          coo=cod[ic++];
          haymas = (coo == num)
                   && !(esActual && ic == ind);
        }
      }
    }
    return haymas;
  }

  /**
   * Same search for control functions: 86, then subcode 22, 23 or 24, then a number byte equal to
   * num. indFin is the position of the 86 being removed, so its number byte ends at indFin+3, and
   * with esActual that match is skipped.
   */
  boolean existeSalida(byte cod[], boolean esActual, byte num, int indFin) {
    int ic=0;
    boolean haymas=false;
    byte cood;
    while(ic < cod.length && !haymas) {
      cood=cod[ic++];
      if(cood == 86) {
        cood=cod[ic++];
        if(cood > 21 && cood < 25) {
          cood=cod[ic++];
          haymas = (cood == num)
                   && !(esActual && ic == indFin+3);
        }
      }
    }
    return haymas;
  }

  /**
   * Draws the background image only when actualiza is set. The rebuild is a left-to-right scan of
   * codigos that draws every row and, on the way, applies the pending click and the queued edit
   * flags. Edits that change positions set repite, which clears the image and scans again with the
   * new array. After that, dragged items, hints and help are painted over the image on every
   * paint.
   */
  protected void paintComponent(Graphics gg) {
    super.paintComponent(gg);
    boolean repite=false, informa=false;
    int xInf=0, yInf=0, anchoInf=0;
    String mensaje="";
    Graphics2D g2=(Graphics2D)gg, gg2;
    // The image is created at anchura by altura. After a size change, mouseMoved drops it, so a
    // new one of the new size is made here.
    if(fondo == null) {
      fondo=createImage(anchura, altura);
      actualiza=true;
    }
    g2.setFont(new Font("Dialog", Font.PLAIN, 11));
    if(actualiza) {
      gg2=(Graphics2D)fondo.getGraphics();
      gg2.setFont(new Font("Dialog", Font.PLAIN, 11));
      gg2.setColor(colorFondo);
      gg2.fillRect(0, 0, anchura, altura);
      actualiza=false;
      // Each pass resets all scan state. A splice shifts later bytes, so positions noted earlier
      // in the pass no longer match; the pass therefore ends with repite set and the scan
      // restarts.
      do {
        repite=false;
        gg2.setColor(new Color(230, 230, 255));
        // The block zone is nColumnas*32-10 wide and is followed by the 10 px orange bar that
        // mousePressed treats as the row insert and delete handle.
        gg2.fillRect(xColumnas, 30, nColumnas*32-10, this.getHeight()-20);
        gg2.setColor(new Color(255, 200, 100));
        gg2.fillRect(xColumnas+nColumnas*32-10, 30, 10, this.getHeight()-20);
        gg2.setColor(new Color(0, 0, 0));
        gg2.drawString("ZONA DE DATOS", 10, 15);
        gg2.drawString("BLOQUES", xColumnas, 15);
        gg2.drawString("ZONA DE CONTROL", xColumnas+nColumnas*32, 15);
        gg2.setColor(new Color(200, 200, 200));
        int xcol=xColumnas;
        int yfil=30;
        // Cell grid: a 22 px strip per column, crossed every 18 px from y=30 down to the panel's
        // height.
        for (int i=0; i<nColumnas; i++) {
          gg2.drawLine(xcol, 30, xcol, this.getHeight());
          gg2.drawLine(xcol+22, 30, xcol+22, this.getHeight());
          yfil=30;
          while(yfil < this.getHeight()) {
            gg2.drawLine(xcol, yfil, xcol+22, yfil);
            yfil += 18;
          }
          xcol += 32;
        }
        // colAnt holds the last column of the previous row until a block is drawn in the current
        // row, and then -1. A block can only be dropped to the right of it. nColMax and nFilMax
        // collect the size of the listing for the panel.
        int fil=0, col=0, colAnt=-1, ind=0, nColMax=0, nFilMax=0;
        byte cod=0, tipobloque=0;
        // fLibres counts row terminators since the last cell, data or block byte, so after the
        // scan it equals the number of trailing empty rows. nEspacios is the count of 81 cells an
        // insertion adds: -1 replaces one empty cell, and a positive count pads a row.
        int fLibres=0, anchMax=200, filIns=0, colIns=0, indIns=0, nEspacios=0;
        boolean puedeIns=false, insertaBloque=false, casillaLibre=false;
        boolean insertaFila=false, borraFila=false;
        // Column of the previous block in the current row, -1 at row start.
        int bloqueAntes=-1;
        colPila.removeAllElements();
        filPila.removeAllElements();
        // Last row ended by a function (86), used by the row-delete check.
        int fFun=-1;
        informa=false;
        xInf=0;
        yInf=0;
        anchoInf=0;
        mensaje="";
        while(ind < codigos.length) {
          cod=codigos[ind++];
          // 81 is an empty cell. Dropping a block on it notes casillaLibre, and the insertion is
          // confirmed only at a later row end, after the next row has been checked.
          if(cod == 81) {
            if(!insertaBloque && pulsado && ponBloque
            && fil > 0) {
              xcol=xColumnas+32*col;
              yfil=30+18*(fil-1);
              // Cell test for row fil. Example: fil=2, col=1, xColumnas=200 gives a cell spanning
              // x 232 to 254 and y 48 to 66.
              if(yraton > yfil && yraton <= yfil+18
              && xraton > xcol && xraton < xcol+22) {
                // With x=240 and xColumnas=200: (240-200)/32 = 1.
                colIns=(xraton-xColumnas)/32;
                ponBloque=false;
                // Refused when the column is not right of colAnt, or when a one-input block is
                // dropped while colAnt is not -1.
                if(colIns <= colAnt || (unaEntrada && colAnt != -1))
                  ;
                else {
                  casillaLibre=true;
                  filIns=fil;
                  indIns=ind-1;
                  // -1 makes insertar overwrite the 81 byte at indIns with the block bytes.
                  nEspacios=-1;
                }
              }
            }
            col++;
            // Keeps two free columns to the right of the longest row.
            if(nColMax < col+2)
              nColMax=col+2;
            fLibres=0;
          }
          else
            if(cod == 82) {
              String tex=((String)textosIzq.elementAt(fil)).toString();
              boolean pon=true;
              int indBorra = ind-1;
              // Unless this entry is being deleted, its operands are skipped by advancing to the
              // next byte of 81 or more; operand bytes are taken to be below 81.
              if(filDato != fil || !borraDato) {
                while(codigos[ind++] < 81) ;
                ind--;
              }
              if(filDato == fil) {
                if(borraDato) {
                  // Deleting: each subcode's operand length is read so that ind ends just past the
                  // entry. Subcodes 10, 11, 16, 17 and 18 own a value slot, which is freed by
                  // nulling it in both vectors so ponDato can reuse it.
                  byte cood=codigos[ind++];
                  if(cood == 10
                  || cood == 11 || cood == 16
                  || cood == 17 || cood == 18)  {
                    int in=codigos[ind++]*80+codigos[ind++];
                    tipodatos.setElementAt(null, in);
                    datos.setElementAt(null, in);
                  }
                  else {
                    // Subcode 19 has two bytes, plus two more when the second is 0. Subcodes 20 to
                    // 23 have four bytes, and 27 has two.
                    if(cood == 19) {
                      ind += 2;
                      if(codigos[ind-1] == 0)
                        ind += 2;
                    }
                    else
                      if(cood > 19 && cood < 24)
                        ind += 4;
                      else
                        if(cood > 23 && cood < 27) {
                          // Subcodes 24 to 26 carry one number byte. The input's list text
                          // textosEnt[num+1] is cleared only when no other entry with this number
                          // exists in this array or in any array of the program.
                          byte num=codigos[ind++];
                          boolean haymas=existeEntrada(marco1.programa.codigosIni,
                                               origen == 0, num, ind);
                          if(!haymas) {
                            haymas=existeEntrada(marco1.programa.codigosPer,
                                                 origen == 1, num, ind);
                            if(!haymas) {
                              sec:  for(int i=0; i<marco1.programa.secuencias.size(); i++)
                              if(marco1.programa.secuencias.elementAt(i) != null) {
                                Secuencia sec=(Secuencia)marco1.programa.secuencias.
                                                               elementAt(i);
                                boolean esEtapa=origen == 2 && nSecuencia == i;
                                boolean esTransicion=origen == 3 && nSecuencia == i;
                                for(int j=0; j<sec.codigoEtapas.size(); j++) {
                                  esEtapa=origen == 2 && nSecuencia == i && indEtapa == j;
                                  esTransicion=origen == 3 && nSecuencia == i && indEtapa == j;
                                  haymas=existeEntrada((byte[])sec.codigoEtapas.elementAt(j),
                                                       esEtapa,
                                                       num, ind);
                                  if(haymas)
                                    break sec;
                                  haymas=existeEntrada((byte[])sec.codigoTrans.elementAt(j),
                                                       esTransicion,
                                                       num, ind);
                                  if(haymas)
                                    break sec;
                                }
                              }
                              if(!haymas)
                                for(int i=0; i<marco1.programa.subrutinas.size(); i++) {
                                  if(marco1.programa.subrutinas.elementAt(i) != null)
                                    haymas=existeEntrada(((Subrutina)marco1.programa.
                                                          subrutinas.elementAt(i)).codigos,
                                                         nSubrutina == i, num, ind);
                                  if(haymas)
                                    break;
                                }
                            }
                          }
                          if(!haymas) {
                            marco1.programa.textosEnt.setElementAt(null, num+1);
                            prog.jList1.setListData(marco1.programa.textosEnt);
                          }
                        }
                        else
                          if(cood == 27)
                            ind += 2;
                  }
                  // The negative count removes ind-indBorra bytes starting at indBorra. Scanning
                  // resumes at indBorra, which now holds the next element, and pon=false skips
                  // drawing the removed text.
                  codigos=insertar(indBorra-ind, indBorra,
                                   new byte[0], codigos);
                  ind=indBorra;
                  borraDato=false;
                  pon=false;
                  filDato=-1;
                  textosIzq.setElementAt(null, fil);
                  aOrigen();
                }
                else {
                  // Clicked but not yet confirmed: a hint is queued and the text is drawn in red.
                  informa=true;
                  mensaje="TECLA DEL O SUPR PARA BORRAR DATO";
                  xInf=xColumnas+20;
                  yInf=18*fil;
                  anchoInf=230;
                  gg2.setColor(new Color(255, 0, 0));
                }
              }
              else gg2.setColor(new Color(0, 0, 0));
              // Right-aligns the text 8 px left of the grid and pushes (fil, -1) as an open output
              // for blocks. anchMax tracks the widest text, so xColumnas can grow after the scan.
              if(pon) {
                int anch=gg2.getFontMetrics().stringWidth(tex);
                gg2.drawString(tex, xColumnas-anch-8, 33+18*fil);
                filPila.insertElementAt(new Integer(fil), 0);
                colPila.insertElementAt(new Integer(-1), 0);
                if(anch+8 > anchMax)
                  anchMax=anch+8;
                fLibres=0;
              }
            }
            else
              if(cod < 86) {
                int indB = ind-1;
                int dir=-1;
                int dir1=-1;
                tipobloque = codigos[ind++];
                String vari="N";
                boolean pon=true;
                boolean tachar=false;
                // 85 is a block with a constant or a variable. The first pair is the value slot,
                // which is 80,80 after its variable was deleted and is then drawn crossed out. The
                // second pair is the variable number, 6480 for a constant. Types 22, 23 and 25
                // carry a third pair.
                if(cod == 85) {
                  int indbusca=80*codigos[ind++]+codigos[ind++];
                  if(indbusca == 6480)
                    tachar=true;
                  int nvari=80*codigos[ind++]+codigos[ind++];
                  if(tipobloque == 22 || tipobloque == 23
                  || tipobloque == 25)
                    dir = codigos[ind++]*80+codigos[ind++];
                  // A constant shows its value: verd or fals for a Boolean slot, and dameEntero
                  // otherwise. A variable shows V and its number.
                  if(nvari == 6480) {
                    int td=((Integer)tipodatos.elementAt(indbusca)).intValue();
                    if(td == 0) {
                      vari="fals";
                      if(((Boolean)datos.elementAt(indbusca)).booleanValue())
                        vari="verd";
                    }
                    else
                      vari=""+dameEntero(indbusca);
                  }
                  else
                    vari="V"+nvari;
                }
                else {
                  // Operand pairs for 83 and 84: types 3, 6, 7, 20 and 21 have one pair; 5, 19 and
                  // 8 to 10 have two; any other type has none. These counts match the arrays built
                  // when a block is inserted after the scan.
                  if(tipobloque != 3 && tipobloque != 6
                  && tipobloque != 7 && tipobloque != 20
                  && tipobloque != 21)
                    if(tipobloque == 5 || tipobloque == 19
                       || (tipobloque > 7 && tipobloque < 11)) {
                      dir = codigos[ind++]*80+codigos[ind++];
                      dir1 = codigos[ind++]*80+codigos[ind++];
                    }
                    else
                      ;
                  else
                    dir = codigos[ind++]*80+codigos[ind++];
                }
                // The selected block takes the queued delete or move request.
                if(colSel == col && filSel == fil) {
                  // pon turns false, meaning delete, when the stack is empty, or holds only this
                  // row's entry, or its nearest entry from another row is more than one row up.
                  // When that entry is on the row just above, the rest of this row decides: a
                  // one-input 83 before any 84, 85 or row end keeps the block, and anything else
                  // deletes it.
                  if(borraBloque) {
                    if(colPila.size() == 0)
                      pon=false;
                    else {
                      int ff=((Integer)filPila.elementAt(0)).intValue();
                      int cc=((Integer)colPila.elementAt(0)).intValue();
                      if(ff==fil) {
                        if(filPila.size() > 1) {
                          ff=((Integer)filPila.elementAt(1)).intValue();
                          cc=((Integer)colPila.elementAt(1)).intValue();
                        }
                        else
                          pon=false;
                      }
                      if(ff < fil-1)
                        pon=false;
                      else
                        if(ff == fil-1) {
                          cc=ind;
                          while(true) {
                            if(codigos[cc] == 87
                            || codigos[cc] == 86) {
                              pon=false;
                              break;
                            }
                            if(codigos[cc] == 84 || codigos[cc] == 85) {
                              pon=false;
                              break;
                            }
                            if(codigos[cc] == 83)
                              break;
                            cc++;
                          }
                        }
                    }
                    // Frees the block's value slots before removing its bytes.
                    if(!pon) {
                      if(dir > -1) {
                        datos.setElementAt(null, dir);
                        tipodatos.setElementAt(null, dir);
                      }
                      if(dir1 > -1) {
                        datos.setElementAt(null, dir1);
                        tipodatos.setElementAt(null, dir1);
                      }
                      // If more of this row follows, the block bytes shrink to one 81, so later
                      // blocks keep their columns. If the block is last, the 81 cells before it go
                      // too. Example: 81 84 3 a b 87 becomes 87.
                      if(codigos[ind] != 87
                      && codigos[ind] != 86) {
                        codigos=insertar(indB-ind+1, indB,
                                         new byte[0], codigos);
                        codigos[indB]=81;
                        aOrigen();
                        ind=indB;
                      }
                      else {
                        while(codigos[indB-1] == 81)
                          indB--;
                        codigos=insertar(indB-ind, indB,
                                         new byte[0], codigos);
                        aOrigen();
                        ind=indB;
                      }
                      borraBloque=false;
                    }
                  }
                  else
                    if(mueveDer) {
                      // A right move is tried only when the block is followed by an empty cell or
                      // by its row end.
                      byte co=codigos[ind];
                      if(co == 81 || co == 86
                      || co == 87) {
                        int cc=ind;
                        int coll=-1;
                        boolean mueve=false;
                        boolean otraFila=false;
                        // The move is allowed when a later block in this row leaves room, or when
                        // the next row has no block, or when that row's first block lies beyond
                        // column col+1.
                        while(!mueve) {
                          if(!otraFila) {
                            if(codigos[cc] == 86
                            || codigos[cc] == 87)
                              otraFila=true;
                            else
                              if(codigos[cc] > 82
                              && codigos[cc] < 86) {
                                mueve=true;
                                break;
                              }
                          }
                          else {
                            if(codigos[cc] == 86
                            || codigos[cc] == 87) {
                              mueve=true;
                              break;
                            }
                            else
                              if(codigos[cc] == 81)
                                coll++;
                              else
                                if(codigos[cc] > 82
                                && codigos[cc] < 86) {
                                  coll++;
                                  if(coll > col+1)
                                    mueve=true;
                                  break;
                                }
                          }
                          cc++;
                        }
                        // Removes the 81 after the block, if any, and adds one before it, so the
                        // block shifts one column: 81 84 t 87 becomes 81 81 84 t 87. ind and
                        // colSel follow the block.
                        if(mueve) {
                          if(co == 81)
                            codigos=insertar(-1, ind, new byte[0],
                                             codigos);
                          codigos=insertar(1, indB, new byte[0],
                                           codigos);
                          ind++;
                          col++;
                          colSel++;
                          aOrigen();
                        }
                      }
                      mueveDer=false;
                    }
                    else
                      if(mueveIzq) {
                        boolean mueve=false;
                        if(col > 0 && bloqueAntes < col-1) {
                          if(colPila.size() > 0) {
                            int coll=((Integer)colPila.elementAt(0)).intValue();
                            int fill=((Integer)filPila.elementAt(0)).intValue();
                            if(fill == fil) {
                              if(filPila.size() > 1) {
                                coll=((Integer)colPila.elementAt(1)).intValue();
                                if(((Integer)filPila.elementAt(1)).intValue() < fil-1)
                                  mueve=true;
                                else
                                  if(coll < col-1)
                                    mueve=true;
                              }
                              else
                                mueve=true;
                            }
                            else
                              if(fill < fil-1)
                                mueve=true;
                              else
                                if(coll < col-1)
                                  mueve=true;
                          }
                          else
                            mueve=true;
                        }
                        // Removes the 81 before the block and, unless the row ends here, adds one
                        // after it, so later blocks keep their columns.
                        if(mueve) {
                          if(codigos[ind] != 86
                          && codigos[ind] != 87)
                            codigos=insertar(1, ind, new byte[0], codigos);
                          codigos=insertar(-1, indB-1, new byte[0],
                                           codigos);
                          ind--;
                          col--;
                          colSel--;
                          aOrigen();
                        }
                        mueveIzq=false;
                      }
                }
                // Connects the block to its inputs. The first input must be the top entry and on
                // this row; a bar is drawn across any empty cells between them and the entry is
                // popped, otherwise error is 2. A two-input block then pops the next entry, which
                // must be in a column left of it, and draws a bar and a vertical drop from that
                // row; if none fits, error grows by one.
                if(pon) {
                  int error=0;
                  colAnt=-1;
                  if(filPila.size() > 0) {
                    int ff=((Integer)filPila.elementAt(0)).intValue();
                    int cc=((Integer)colPila.elementAt(0)).intValue();
                    if(ff == fil) {
                      if(cc < col-1) {
                        gg2.setColor(new Color(0, 0, 0));
                        int xx=xColumnas+32*(cc+1)-4;
                        int yy=30+18*fil-1;
                        gg2.fillRect(xx, yy, 32*(col-cc-1), 3);
                      }
                      filPila.removeElementAt(0);
                      colPila.removeElementAt(0);
                    }
                    else
                      error=2;
                  }
                  else
                    error=2;
                  // barra.unaEntrada, indexed by type, says whether a block takes one input only.
                  if(!barra.unaEntrada[tipobloque])
                    if(colPila.size() > 0) {
                      int ff=((Integer)filPila.elementAt(0)).intValue();
                      int cc=((Integer)colPila.elementAt(0)).intValue();
                      gg2.setColor(new Color(0, 0, 0));
                      int xx=xColumnas+32*(cc+1)-4;
                      int yy=30+18*ff-1;
                      if(cc < col) {
                        if(cc < col-1)
                          gg2.fillRect(xx, yy, 32*(col-cc-1), 3);
                        if(ff < fil-1)
                          gg2.drawLine(xx+32*(col-cc-1), yy,
                                       xx+32*(col-cc-1), yy+18*(fil-ff-1));
                        filPila.removeElementAt(0);
                        colPila.removeElementAt(0);
                      }
                      else
                        error++;
                    }
                    else
                      error++;
                  // A click inside this cell selects the block; mousePressed clears the selection
                  // on the next press.
                  if(pulsado && fil > 0) {
                    xcol=xColumnas+32*col;
                    yfil=30+18*(fil-1);
                    if(yraton > yfil && yraton <= yfil+18
                    && xraton > xcol && xraton < xcol+22) {
                      colSel=col;
                      filSel=fil;
                    }
                  }
                  int xb=xColumnas+32*col;
                  // Row fil's band lies one step above its text line, so row 0's band is above the
                  // grid, and every cell test requires fil > 0.
                  int yb=30+18*(fil-1);
                  PintaBloque.pinta(gg2, xb, yb, tipobloque, vari, error);
                  gg2.setFont(new Font("Dialog", Font.PLAIN, 11));
                  // Crossed out in red when the value slot pair is 80,80, which borraV sets when
                  // the block's variable is deleted.
                  if(tachar) {
                    gg2.setColor(new Color(255, 0, 0));
                    gg2.drawLine(xb-3, yb-3, xb+25, yb+21);
                    gg2.drawLine(xb+25, yb-3, xb-3, yb+21);
                  }
                  filPila.insertElementAt(new Integer(fil), 0);
                  colPila.insertElementAt(new Integer(col), 0);
                  // A pending insertion from an earlier row is cancelled by a block in a later row
                  // at or left of the drop column, or by a one-input block that is first in its
                  // row.
                  if(puedeIns && filIns < fil) {
                    if(colIns >= col)
                      puedeIns=false;
                    else
                      if(bloqueAntes == -1 && barra.unaEntrada[tipobloque])
                        puedeIns=false;
                  }
                  // A selected block that a delete could not remove gets a different hint, and
                  // borraBloque is cleared.
                  if(colSel==col && filSel==fil) {
                    informa=true;
                    xInf=xColumnas+32*col+40;
                    yInf=18*(fil-1);
                    anchoInf=340;
                    if(!borraBloque)
                      mensaje="Use Del o Supr para borrar, flecha derecha o izquierda para mover";
                    else {
                      borraBloque=false;
                      mensaje="Borre primero el bloque de la derecha o inserte otra fila";
                    }
                    gg2.setColor(new Color(255, 0, 0));
                    gg2.drawRect(xColumnas+32*col, 27+18*(fil-1), 22, 24);
                  }
                  bloqueAntes=col;
                  col++;
                  if(nColMax < col+2)
                    nColMax=col+2;
                  fLibres=0;
                }
              }
              else
                if(cod < 88) {
                  // Row end. indFin is the terminator's position; replacing that byte turns this
                  // row into a function row or back into an empty one.
                  int indFin=ind-1;
                  boolean pon=true;
                  // A click within 9 px of this row's text line, right of the grid, either drops
                  // the dragged function text or selects the existing one. Example: fil=3 puts the
                  // line at y=84, so y runs from 76 to 92.
                  if(pulsado) {
                    int yy=30+18*fil;
                    if(Math.abs(yraton-yy) < 9 && xraton > xColumnas+32*nColumnas) {
                      if(textoDer != null) {
                        // A function is accepted only on a row without one, and only if the bytes
                        // after this terminator up to the next one hold no block (83 to 85).
                        if(textosDer.elementAt(fil) == null) {
                          int in=ind;
                          boolean bien=true;
                          while(in < codigos.length) {
                            byte cood=codigos[in++];
                            if(cood == 87 || cood == 86)
                              break;
                            else
                              if(cood > 82 && cood < 86) {
                                bien=false;
                                break;
                              }
                          }
                          if(bien) {
                            textosDer.setElementAt(new String(textoDer), fil);
                            // fil-- together with ind=indFin makes the scan re-read the new
                            // function bytes as this same row, since fil is increased again at the
                            // end of this branch.
                            fil--;
                            // insCod[1] below 4 is a variable declaration whose number is the text
                            // after the last space. If that variable is declared nowhere yet, a
                            // new slot is made with type 0 Boolean, 1 Double, 2 String or 3
                            // float[2]. Otherwise rebusca has already copied the existing slot
                            // into insCod[4] and insCod[5], so every declaration of a variable
                            // shares one slot.
                            if(insCod[1] < 4
                            && !rebusca((int)dameNum(textoDer.substring
                                                     (textoDer.
                                                      lastIndexOf(' ')+1,
                                                      textoDer.length())),
                                        true)) {
                              byte undos[];
                              if(insCod[1] == 0) {
                                undos=ponDato(0, false, 0, 0., "", 0, 0, null);
                                insCod[4]=undos[0];
                                insCod[5]=undos[1];
                              }
                              else
                                if(insCod[1] == 1) {
                                  undos=ponDato(2, false, 0, 0., "", 0, 0, null);
                                  insCod[4]=undos[0];
                                  insCod[5]=undos[1];
                                }
                                else
                                  if(insCod[1] == 2) {
                                    undos=ponDato(3, false, 0, 0., "", 0, 0, null);
                                    insCod[4]=undos[0];
                                    insCod[5]=undos[1];
                                  }
                                  else {
                                    float q[]={0,0};
                                    undos=ponDato(4, false, 0, 0., "", 0, 0, q);
                                    insCod[4]=undos[0];
                                    insCod[5]=undos[1];
                                  }
                            }
                            // Replaces the single terminator byte at indFin with insCod, whose
                            // first byte is 86.
                            codigos=insertar(-1, indFin, insCod, codigos);
                            aOrigen();
                            ind=indFin;
                            if(insCod[1] < 4) {
                              prog.dameVar();
                              prog.jList2.setListData(prog.creaVar);
                              if(prog.opcionVar==4) // vars en lista var
                                prog.jList1.setListData(prog.variables);
                            }
                          }
                        }
                        // The drop is used up whether or not it was accepted.
                        textoDer=null;
                        pulsado=false;
                      }
                      else
                        if(textosDer.elementAt(fil) != null) {
                          int an=gg2.getFontMetrics().
                            stringWidth(((String)textosDer.
                                         elementAt(fil)).toString());
                          if(xraton < xColumnas+32*nColumnas+an)
                            filFun=fil;
                        }
                    }
                  }
                  // 86 reads the function's subcode and operands. Subcodes 0 to 3 are variable
                  // declarations carrying the variable number and then its slot. Subcode 4 has two
                  // bytes, or four when the second is 0; 22 to 24 have one output number byte; 25
                  // has two bytes.
                  if(cod == 86) {
                    byte cood=codigos[ind++];
                    int nVar=-1;
                    int posVar=-1;
                    if(cood < 4) {
                      nVar=codigos[ind++]*80+codigos[ind++];
                      posVar=codigos[ind++]*80+codigos[ind++];
                    }
                    else
                      if(cood == 4) {
                        ind += 2;
                        if(codigos[ind-1] == 0)
                          ind += 2;
                      }
                      else
                        if(cood > 21 && cood < 25)
                          ind++;
                        else if(cood == 25)
                          ind += 2;
                    // The clicked function is deleted only if borraFun is also set; otherwise a
                    // hint is shown.
                    if(filFun == fil) {
                      if(borraFun) {
                        // Subcode 33 is never deleted, and subcodes 0 to 3 need a yes from
                        // prog.si_no.
                        if(cood==33)
                          ;    // no se borra trans
                        else {
                          boolean borrar=cood >= 4;
                          if(!borrar)
                            borrar=prog.si_no("Borrar opción de control de una variable", "¿BORRAR?");
                          if(borrar) {
                            // The last operand byte is the output number for subcodes 22 to 24.
                            byte num=codigos[ind-1];
                            // Removes the operands after indFin and turns the 86 into 87. fil--
                            // pairs with the fil++ below, so the row is rescanned as empty.
                            codigos=insertar(indFin-ind+1, indFin+1, new byte[0], codigos);
                            codigos[indFin]=87;
                            ind=indFin;
                            filFun=-1;
                            textosDer.setElementAt(null, fil);
                            borraFun=false;
                            pon=false;
                            aOrigen();
                            fil--;
                            if(cood < 4) {
                              // aOrigen has just stored the shortened array, before rebusca scans
                              // the program's arrays. The slot and all references are removed only
                              // when no declaration of nVar remains.
                              if(!rebusca(nVar, false)) {
                                datos.setElementAt(null, posVar);
                                tipodatos.setElementAt(null, posVar);
                                // borraVar may remove six-byte data entries ahead of indFin in
                                // this array; indReanuda, moved back by borraV for each one, gives
                                // the byte to resume scanning from.
                                indReanuda=indFin;
                                borraVar(cood, nVar);
                                ind=indReanuda;
                                // Schedules one more full rebuild after this one, since borraV may
                                // have cleared texts of other rows.
                                actualiza=true;
                                this.repaint();
                                aOrigen();
                                prog.dameVar();
                                if(prog.opcionFun==2)
                                  prog.jList2.setListData(prog.creaVar);
                                if(prog.opcionVar==4) // vars en lista var
                                  prog.jList1.setListData(prog.variables);
                              }
                            }
                            else
                              if(cood > 21 && cood < 25) {
                                // The output's list text textosSal[num+4] is cleared only when no
                                // other function in any array still uses this number.
                                boolean haymas=existeSalida(marco1.programa.codigosIni,
                                                    origen == 0, num, indFin);
                                if(!haymas) {
                                  haymas=existeSalida(marco1.programa.codigosPer,
                                                      origen == 1, num, indFin);
                                  if(!haymas) {
                                    senc:  for(int i=0; i<marco1.programa.secuencias.size(); i++)
                                    if(marco1.programa.secuencias.elementAt(i) != null) {
                                      Secuencia sec=(Secuencia)marco1.programa.secuencias.
                                                                     elementAt(i);
                                      boolean esEtapa=origen == 2 && nSecuencia == i;
                                      boolean esTransicion=origen == 3 && nSecuencia == i;
                                      for(int j=0; j<sec.codigoEtapas.size(); j++) {
                                        esEtapa=esEtapa && indEtapa == j;
                                        esTransicion=esTransicion && indEtapa == j;
                                        haymas=existeSalida((byte[])sec.codigoEtapas.elementAt(j),
                                                            esEtapa,
                                                            num, indFin);
                                        if(haymas)
                                          break senc;
                                        haymas=existeSalida((byte[])sec.codigoTrans.elementAt(j),
                                                            esTransicion,
                                                            num, indFin);
                                        if(haymas)
                                          break senc;
                                      }
                                    }
                                    if(!haymas)
                                      for(int i=0; i<marco1.programa.subrutinas.size(); i++) {
                                        if(marco1.programa.subrutinas.elementAt(i) != null)
                                          haymas=existeSalida(((Subrutina)marco1.programa.
                                                                subrutinas.elementAt(i)).codigos,
                                                              nSubrutina == i, num, indFin);
                                        if(haymas)
                                          break;
                                      }
                                  }
                                }
                                if(!haymas) {
                                  marco1.programa.textosSal.setElementAt(null, num+4);
                                  if(prog.opcionFun==4)
                                    prog.jList2.setListData(marco1.programa.textosSal);
                                }
                              }
                          }
                          else
                            borraFun=false;
                        }
                      }
                      else {
                        // Clicked but not confirmed: the hint depends on whether the function may
                        // be deleted.
                        informa=true;
                        xInf=xColumnas+32*nColumnas+20;
                        yInf=18*fil;
                        anchoInf=260;
                        if(cood != 33) {
                          mensaje="TECLA DEL O SUPR PARA BORRAR FUNCIÓN";
                        }
                        else {
                          mensaje="NO SE ADMITE BORRAR FUNCIÓN DE TRANSICIÓN";
                        }
                        gg2.setColor(new Color(255, 0, 0));
                      }
                    }
                    else gg2.setColor(new Color(0, 0, 0));
                    // Draws the function text at the left edge of the control zone.
                    if(pon) {
                      String tex=((String)textosDer.elementAt(fil)).toString();
                      gg2.drawString(tex, xColumnas+32*nColumnas, 33+18*fil);
                      // If the top entry is on this row, the row's last element feeds the
                      // function: a bar is drawn up to the control zone and the whole stack is
                      // emptied, so later blocks can take no input from earlier rows.
                      if(filPila.size() > 0
                      && ((Integer)filPila.elementAt(0)).intValue()==fil) {
                        int cc=((Integer)colPila.elementAt(0)).intValue();
                        filPila.removeAllElements();
                        colPila.removeAllElements();
                        int xx=xColumnas+32*(cc+1)-4;
                        int yy=30+18*fil-1;
                        gg2.fillRect(xx, yy, xColumnas+32*nColumnas-xx, 3);
                      }
                    }
                  }
                  // Insertion runs once per row end. A candidate found in a row sets puedeIns at
                  // that row's end, and the next row end turns it into insertaBloque, so the
                  // following row's blocks get a chance to cancel it.
                  if(!insertaBloque) {
                    if(puedeIns) {
                      puedeIns=false;
                      insertaBloque=true;
                    }
                    else
                      if(casillaLibre)
                        puedeIns=true;
                      else
                        if(pulsado && ponBloque && fil > 0) {
                          xcol=xColumnas+32*col;
                          yfil=30+18*(fil-1);
                          if(yraton > yfil && yraton <= yfil+18
                          && xraton > xcol && xraton < xColumnas+32*nColumnas-10) {
                            colIns=(xraton-xColumnas)/32;
                            ponBloque=false;
                            // Refused when the column is not right of colAnt, or when a one-input
                            // block would go into a row with no cells while colAnt is not -1.
                            if(colIns <= colAnt
                            || (unaEntrada && colAnt != -1 && col == 0))
                              ;
                            else {
                              puedeIns=true;
                              filIns=fil;
                              indIns=indFin;
                              nEspacios=colIns-col;
                            }
                          }
                        }
                  }
                  fLibres++;
                  // A left click on the bar for this row queues a new empty row right after this
                  // terminator; the row is added after the scan.
                  if(filaIns == fil) {
                    indIns=ind;
                    insertaFila=true;
                  }
                  // colAnt now describes the row just ended. After a function row it is
                  // nColumnas-1, which refuses any drop in the next band until a block of that row
                  // is drawn.
                  if(cod==86)
                    colAnt=nColumnas-1;
                  else {
                    colAnt=col-1;
                    // -2 marks a row holding only a data entry: any column is allowed in the next
                    // band, but not a one-input block.
                    if(col==0 && ind-1 > 0 && filPila.size() > 0
                    && ((Integer)filPila.elementAt(0)).intValue()==fil)
                      colAnt=-2;
                    // Right-click row delete works only on an 87 row. With three or more empty
                    // rows ending here, the terminator is removed. With fewer than two, nothing
                    // happens.
                    if(filaBorrar == fil) {
                      if(fLibres > 2) {
                        indIns=ind-1;
                        borraFila=true;
                        fLibres--;
                      }
                      else
                        if(fLibres == 2 && ind < codigos.length) {
                          // With exactly two empty rows, the next row is scanned. Deletion goes
                          // ahead if that row has no block, or if its first 84 or 85 lies right of
                          // the top stack column. It is refused if an 83 comes first, if that
                          // column is not to the right, if the stack is empty after a function
                          // row, or if the array ends before a row end.
                          if(codigos[ind] != 87) {
                            boolean borrar=true;
                            int cc=ind;
                            int coll=-1;
                            while(cc < codigos.length && borrar) {
                              if(codigos[cc] == 81)
                                coll++;
                              else
                                if(codigos[cc] == 84
                                || codigos[cc] == 85) {
                                  coll++;
                                  if(colPila.size() > 0) {
                                    if(((Integer)colPila.elementAt(0)).intValue() < coll)
                                      break;
                                    else
                                      borrar=false;
                                  }
                                  else
                                    if(fFun == fil-1)
                                      borrar=false;
                                  break;
                                }
                                else
                                  if(codigos[cc] == 87
                                  || codigos[cc] == 86)
                                    break;
                                  else
                                    if(codigos[cc] == 83)
                                      borrar=false;
                              cc++;
                            }
                            if(cc == codigos.length)
                              borrar=false;
                            if(borrar) {
                              indIns=ind-1;
                              borraFila=true;
                              fLibres--;
                            }
                            else
                              filaBorrar=-1;
                          }
                          else {
                            indIns=ind-1;
                            borraFila=true;
                            fLibres--;
                          }
                        }
                    }
                  }
                  // Saves this row as the last function row.
                  if(cod==86)
                    fFun=fil;
                  fil++;
                  col=0;
                  if(nFilMax < fil)
                    nFilMax=fil;
                  bloqueAntes=-1;
                  // A click within 9 px of the next row's text line, left of the grid, drops
                  // textoIzq as that row's data entry.
                  if(pulsado) {
                    int yy=30+18*fil;
                    if(Math.abs(yraton-yy) < 9 && xraton < xColumnas) {
                      if(textoIzq != null) {
                        // Accepted only if the row has no text yet and, in the row after it, no
                        // one-input 83 appears before the first 84, 85 or row end.
                        if(textosIzq.elementAt(fil) == null) {
                          int in=ind;
                          boolean bien=true;
                          while(in < codigos.length) {
                            in++;
                            if(codigos[in-1] == 87
                            || codigos[in-1] == 86)
                              break;
                          }
                          while(in < codigos.length) {
                            byte cood=codigos[in++];
                            if(cood == 87 || cood == 84 || cood == 85)
                              break;
                            else
                              if(cood == 83) {
                                bien=false;
                                break;
                              }
                          }
                          if(bien) {
                            textosIzq.setElementAt(new String(textoIzq), fil);
                            byte undos[];
                            // The value comes from the text. 10 stores its last character as a
                            // String; 11 the number after the last space as an Integer; 16 that
                            // number as a Double, or as an Integer when it had no point; 17 the
                            // text from index 8. For 18, '3.5,2' after index 8 gives the point
                            // {3.5, 2}. For 20 to 23, rebusca copies the variable's slot into
                            // insCod.
                            switch(insCod[1]) {
                              case 10:
                                undos=ponDato(3, false, 0, 0.,
                                              ""+textoIzq.charAt(textoIzq.length() -1), 0, 0, null);
                                insCod[2]=undos[0];
                                insCod[3]=undos[1];
                                break;
                              case 11: {
                                int num=(int)dameNum(textoIzq.substring
                                                 (textoIzq.lastIndexOf(' ')+1,
                                                  textoIzq.length()));
                                undos=ponDato(1, false, num, 0., "", 0, 0, null);
                                insCod[2]=undos[0];
                                insCod[3]=undos[1];
                                break;
                              }
                              case 16: {
                                double suma=dameNum(textoIzq.substring(textoIzq.
                                    lastIndexOf(' ')+1, textoIzq.length()));
                                if(!esEntero) {
                                  undos=ponDato(2, false, 0, suma, "", 0, 0, null);
                                  insCod[2]=undos[0];
                                  insCod[3]=undos[1];
                                }
                                else {
                                  undos=ponDato(1, false, (int)suma, 0., "", 0, 0, null);
                                  insCod[2]=undos[0];
                                  insCod[3]=undos[1];
                                }
                                break;
                              }
                              case 17: {
                                String tex=textoIzq.substring(8, textoIzq.length());
                                undos=ponDato(3, false, 0, 0., tex, 0, 0, null);
                                insCod[2]=undos[0];
                                insCod[3]=undos[1];
                                break;
                              }
                              case 18: {
                                String tex=textoIzq.substring(8, textoIzq.length());
                                String tex1=tex.substring(0, tex.indexOf(','));
                                tex=tex.substring(tex.indexOf(',')+1, tex.length());
                                float y = (float)dameNum(tex1);
                                float z = (float)dameNum(tex);
                                undos=ponDato(4, false, 0, 0.,"", 0, 0,  new float[]{y,z});
                                insCod[2]=undos[0];
                                insCod[3]=undos[1];
                                break;
                              }
                              default:
                                if(insCod[1] > 19 && insCod[1] < 24)
                                  rebusca((int)dameNum
                                          (textoIzq.substring(
                                                              textoIzq.lastIndexOf(' ')+1,
                                                              textoIzq.length())),
                                          true);
                            }
                            // Zero spaces puts the entry at ind, the first byte of the row, ahead
                            // of its cells.
                            codigos=insertar(0, ind, insCod, codigos);
                            aOrigen();
                          }
                        }
                        textoIzq=null;
                      }
                      else
                        if(textosIzq.elementAt(fil) != null)
                          filDato=fil;
                    }
                  }
                }
        }
        // A found insertion is applied after the scan: nEspacios empty cells, then the block bytes
        // at indIns.
        if(insertaBloque) {
          // Types 49, 50, 60 and 61 are numeric blocks; every other type takes a Boolean.
          if(conVariable) {
            boolean esvar=prog.si_no("Asignación a bloque de constante o variable",
                             "¿Será variable?");
            boolean esBool=true;
            boolean datoB=false;
            int datoI=0;
            String pon1="";
            byte undos[]=new byte[]{0,0};
            byte tres=80;
            byte cuatro=80;
            if(tipoBloque == 49 ||tipoBloque == 50
            ||tipoBloque == 60 ||tipoBloque == 61)
              esBool=false;
            if(esvar) {
              pon1=prog.dameTex("Asignar a bloque variable número:",
                                "0", -1, true, true, true);
              int nvar=(int)dameNum(pon1);
              // The variable number is split like a slot, so 165 gives tres=2 and cuatro=5. For a
              // constant both stay 80, which the scan reads as 6480, no variable.
              tres=(byte)(nvar/80);
              cuatro=(byte)(nvar % 80);
              // primero se comprueba que la variable esté creada
              insCod=new byte[]{86, 1,
                tres, cuatro, 0, 0};
              // rebusca copies the declared variable's slot into insCod[4] and insCod[5]. The
              // slot's type must be 0 for Boolean blocks, and must not be 0, 3 or 4 for numeric
              // blocks; otherwise pon1 is emptied and nothing is inserted.
              if(rebusca(nvar, true)) {
                undos[0]=insCod[4];
                undos[1]=insCod[5];
                int bus=undos[0]*80+undos[1];
                bus=((Integer)tipodatos.elementAt(bus)).intValue();
                if(esBool) {
                  if(bus == 0)
                    pon1="V"+nvar;
                  else
                    pon1="";
                }
                else {
                  if(bus != 0 && bus != 3 && bus != 4)
                    pon1="V"+nvar;
                  else
                    pon1="";
                }
                if(pon1.length() == 0) {
                  String tex="La variable para el bloque seleccionado debe ser de tipo bool.";
                  if(!esBool)
                    tex="La variable para el bloque seleccionado debe ser de tipo numérico.";
                  prog.informa("Error de asignación de variable", tex);
                  pon1="";
                  repite=true;
                }
              }
              else {
                prog.informa("Error de asignación de variable",
                             "Antes de asignar una variable debe haberla creado");
                pon1="";
                repite=true;
              }
            }
            else {
              if(esBool) {
                pon1="fals";
                datoB=prog.si_no("Asignación a bloque verdadero o falso",
                                 "¿Asignar verdadero?");
                undos=ponDato(0, datoB, 0, 0., "", 0, 0, null);
                if(datoB)
                  pon1="verd";
              }
              else {
                pon1=prog.dameTex
                  ("Asignación a bloque de entero positivo",
                   "0", -1, true, true, true);
                datoI=(int)dameNum(pon1);
                undos=ponDato(1, false, datoI, 0., "", 0, 0, null);
              }
            }
            // An empty pon1 means the assignment was refused, so no block is inserted.
            if(pon1.length() > 0) {
              byte ar[]={85, (byte)tipoBloque, undos[0], undos[1], tres, cuatro};
              // Block bytes are 85, type, value slot and variable number. Types 22 and 23 add an
              // Integer slot, and type 25 adds a Double slot.
              if(tipoBloque == 22 ||tipoBloque == 23
              ||tipoBloque == 25) {
                byte dosun[];
                if(tipoBloque != 25)
                  dosun=ponDato(1, false, 0, 0., "", 0, 0, null);
                else
                  dosun=ponDato(2, false, 0, 0., "", 0, 0, null);
                ar=new byte[]{85, (byte)tipoBloque, undos[0], undos[1],
                  tres, cuatro, dosun[0], dosun[1]};
              }
              codigos=insertar(nEspacios, indIns, ar, codigos);
              PintaBloque.pinta(gg2, xColumnas+32*colIns,
                                30+18*(filIns-1), tipoBloque, pon1, 0);
              gg2.setFont(new Font("Dialog", Font.PLAIN, 11));
              aOrigen();
              repite=true;
            }
          }
          else {
            // Without a variable, 84 is a two-input block and 83 a one-input block. Slots made: 84
            // type 3 one Boolean, 8 to 10 a Boolean and a Long, 20 and 21 one Integer; 83 type 5
            // two Booleans, 19 a Boolean and a Long, 6 and 7 one Boolean; other types none.
            byte ar[];
            byte undos[], dosun[];
            if(!unaEntrada) {
              ar=new byte[]{84, (byte)tipoBloque};
              if(tipoBloque == 3) {
                undos=ponDato(0, false, 0, 0., "", 0, 0, null);
                ar=new byte[]{84, (byte)tipoBloque, undos[0], undos[1]};
              }
              else
                if(tipoBloque > 7 && tipoBloque < 11) {
                  undos=ponDato(0, false, 0, 0., "", 0, 0, null);
                  dosun=ponDato(6, false, 0, 0., "", 0, 0, null);
                  ar=new byte[]{84, (byte)tipoBloque, undos[0], undos[1],
                    dosun[0], dosun[1]};
                }
                else
                  if(tipoBloque == 20 || tipoBloque == 21) {
                    undos=ponDato(1, false, 0, 0., "", 0, 0, null);
                    ar=new byte[]{84, (byte)tipoBloque, undos[0], undos[1]};
                  }
            }
            else {
              ar=new byte[]{83, (byte)tipoBloque};
              if(tipoBloque == 5) {
                undos=ponDato(0, false, 0, 0., "", 0, 0, null);
                dosun=ponDato(0, false, 0, 0., "", 0, 0, null);
                ar=new byte[]{83, (byte)tipoBloque, undos[0], undos[1],
                  dosun[0], dosun[1]};
              }
              else
                if(tipoBloque != 6 && tipoBloque != 7) {
                  if(tipoBloque == 19) {
                    undos=ponDato(0, false, 0, 0., "", 0, 0, null);
                    dosun=ponDato(6, false, 0, 0., "", 0, 0, null);
                    ar=new byte[]{83, (byte)tipoBloque, undos[0], undos[1],
                      dosun[0], dosun[1]};
                  }
                }
                else {
                  undos=ponDato(0, false, 0, 0., "", 0, 0, null);
                  ar=new byte[]{83, (byte)tipoBloque, undos[0], undos[1]};
                }
            }
            codigos=insertar(nEspacios, indIns, ar, codigos);
            PintaBloque.pinta(gg2, xColumnas+32*colIns,
                              30+18*(filIns-1), tipoBloque, "N", 0);
            gg2.setFont(new Font("Dialog", Font.PLAIN, 11));
            aOrigen();
            repite=true;
          }
        }
        else
          if(insertaFila) {
            byte ar[]={87};
            codigos=insertar(0, indIns, ar, codigos);
            textosIzq.insertElementAt(null, filaIns+1);
            textosDer.insertElementAt(null, filaIns+1);
            aOrigen();
            insertaFila=false;
            filaIns=-1;
            repite=true;
          }
          else
            if(borraFila) {
              if(textosIzq.size() > filaBorrar) {
                textosIzq.removeElementAt(filaBorrar);
                textosDer.removeElementAt(filaBorrar);
                repite=true;
                codigos=insertar(-1, indIns, new byte[0], codigos);
                aOrigen();
              }
              borraFila=false;
              filaBorrar=-1;
            }
        // The click is used up, so later passes of this rebuild see no click.
        pulsado=false;
        nColumnas=nColMax;
        if(nColumnas < 2)
          nColumnas=2;
        // Keeps at least ten empty rows at the end: fLibres=4 appends six 87 bytes.
        if(fLibres < 10) {
          byte ar[]=new byte[10-fLibres];
          for (int i=0; i<ar.length; i++) {
            ar[i] = 87;
          }
          codigos=insertar(0, codigos.length, ar, codigos);
          aOrigen();
        }
        // At least 20 rows are shown. The text vectors are padded to the row count and stored once
        // they reach it.
        if(nFilMax < 20)
          nFilMax=20;
        while(textosIzq.size() < nFilMax) {
          textosIzq.addElement(null);
          textosDer.addElement(null);
          if(textosIzq.size() >= nFilMax)
            aOrigen();
        }
        // Size from the scan: 18 px per row plus the 30 px header, and the grid plus 400 px for
        // the control zone, at least 770 px wide.
        if(anchMax > xColumnas)
          xColumnas=anchMax;
        altura=18*nFilMax+30;
        anchura=32*nColumnas+xColumnas+400;
        if(anchura < 770)
          anchura=770;
        // The new size is applied by the next mouseMoved, not here.
        if(an2 != anchura || al2 != altura)
          nuevoTam=true;
        // Clears the image for the next pass; the while condition repeats the scan.
        if(repite) {
          gg2.setColor(colorFondo);
          gg2.fillRect(0, 0, anchura, altura);
        }
      }
      while(repite);
    }
    // Everything after this is drawn over the image on each paint and is never kept in it.
    g2.drawImage(fondo, 0, 0, this);
    if(ponBloque)
      PintaBloque.pinta(g2, xraton-11, yraton-12, tipoBloque, "N", 0);
    if(textoIzq != null) {
      gg.setColor(new Color(0, 0, 0));
      gg.drawString(textoIzq, xraton-50, yraton+4);
    }
    if(textoDer != null) {
      gg.setColor(new Color(0, 0, 0));
      gg.drawString(textoDer, xraton-50, yraton+4);
    }
    if(informa) {
      gg.setColor(new Color(230, 230, 255));
      gg.fillRect(xInf, yInf, anchoInf, 20);
      gg.setColor(new Color(0, 0, 0));
      gg.drawRect(xInf, yInf, anchoInf, 20);
      gg.drawString(mensaje, xInf+4, yInf+15);
    }
    if(infBarra) {
      gg.setColor(new Color(230, 230, 255));
      gg.fillRect(xraton+10, yraton-30, 350, 20);
      gg.setColor(new Color(0, 0, 0));
      gg.drawRect(xraton+10, yraton-30, 350, 20);
      gg.drawString("BOTÓN IZQUIERDO PARA INSERTAR FILA, DERECHO PARA BORRAR",
      xraton+15, yraton-15);
    }
    // getLocation() is subtracted, so the help box sits 5 px from the parent's top-left corner
    // rather than the panel's. Its width fits the longer of the two lines.
    if(lin1.length() > 0) {
      Point pun=getLocation();
      gg.setColor(new Color(230, 230, 255));
      int an=gg.getFontMetrics().stringWidth(lin1);
      int an1=gg.getFontMetrics().stringWidth(lin2);
      if(an < an1)
        an=an1;
      gg.fillRect(5-pun.x, 5-pun.y, an+5, 40);
      gg.setColor(new Color(0, 0, 0));
      gg.drawRect(5-pun.x, 5-pun.y, an+5, 40);
      gg.drawString(lin1, 8-pun.x, 20-pun.y);
      gg.drawString(lin2, 8-pun.x, 35-pun.y);
    }
  }

  /**
   * Returns the first index whose datos entry is null, or -1 when all are taken.
   */
  int buscaLibre() {
    int busca=-1;
    for(int i=0; i<datos.size(); i++)
      if(datos.elementAt(i) == null) {
        busca=i;
        break;
      }
    return busca;
  }

  /**
   * Allocates a value slot and returns its index as the pair {index/80, index%80}. A free slot is
   * reused; otherwise one is appended, with Boolean(false) as a placeholder so both vectors grow
   * together. tipoDato 0 to 6 store bol, in, dou, tex, punto, flo or lon; other codes leave datos
   * as it was.
   */
  byte[] ponDato(int tipoDato, boolean bol, int in, double dou,
                 String tex, float flo, long lon, float[] punto) {
    byte uno, dos;
    int libre=buscaLibre();
    if(libre == -1) {
      libre=tipodatos.size();
      tipodatos.addElement(new Integer(tipoDato));
      datos.addElement(new Boolean(false));
    }
    else
      tipodatos.setElementAt(new Integer(tipoDato), libre);
    // Example: slot 170 returns {2, 10}, which the scan decodes as 2*80+10.
    uno=(byte)(libre/80);
    dos=(byte)(libre % 80);
    if(tipoDato == 0)
      datos.setElementAt(new Boolean(bol), libre);
    else
      if(tipoDato == 1)
        datos.setElementAt(new Integer(in), libre);
      else
        if(tipoDato == 2)
          datos.setElementAt(new Double(dou), libre);
        else
          if(tipoDato == 3)
            datos.setElementAt(new String(tex), libre);
          else
            if(tipoDato == 4)
              datos.setElementAt(punto, libre);
            else
              if(tipoDato == 5)
                datos.setElementAt(new Float(flo), libre);
              else
                if(tipoDato == 6)
                  datos.setElementAt(new Long(lon), libre);
    return new byte[]{uno, dos};
  }

  /**
   * Parses an optional leading '-', then digits with at most one '.'. Each character adds its code
   * minus 48, times its place value, so other characters give meaningless values, and the text
   * must not be empty. It also sets esEntero. Example: '12.25' gives 0.05 + 0.2 + 2 + 10 = 12.25.
   */
  double dameNum(String tex) {
    boolean neg;
    int punto;
    double factor=1, valor=0, y;
    neg=tex.charAt(0) == '-';
    if(neg)
      tex=tex.substring(1, tex.length());
    punto=tex.indexOf('.');
    // Removes the point and sets factor to 10 to the minus number of decimals; punto then points
    // at the last digit.
    if(punto > -1) {
      tex=tex.substring(0, punto)+tex.substring(punto+1, tex.length());
      while(++punto < tex.length())
        factor *= .1;
      factor *= .1;
      punto--;
      esEntero=false;
    }
    else {
      punto=tex.length()-1;
      esEntero=true;
    }
    for (int i=punto; i>-1; i--) {
      y=tex.charAt(i);
      valor += factor*(y-48);
      factor *= 10;
    }
    if(neg)
      valor=-valor;
    return valor;
  }

  /**
   * Returns a new array: origen up to ind, then espacios bytes of 81 and then ins, then the rest
   * of origen. A negative espacios removes -espacios bytes at ind and puts ins in their place.
   * Examples: (2, 1, {x}, {a,b,c}) gives {a,81,81,x,b,c}, and (-2, 1, {}, {a,b,c,d}) gives {a,d}.
   */
  byte[] insertar(int espacios, int ind, byte ins[], byte origen[]) {
    byte resultado[];
    // Every splice made by the scan passes through here, so this call runs before each change
    // while the simulation flag is set.
    if(marco1.simulacion.ejecutando) {
      marco1.programa.jButton2_mouseReleased(null);
    }
    resultado=new byte[origen.length+espacios+ins.length];
    for (int i=0; i<ind; i++) {
      resultado[i] = origen[i];
    }
    for (int i=ind; i<ind+espacios; i++) {
      resultado[i] = 81;
    }
    // For a positive count the rest of origen resumes at ind; for a negative count it resumes at
    // ind-espacios, past the removed bytes.
    if(espacios >= 0) {
      for (int i=ind+espacios; i<ind+espacios+ins.length; i++) {
        resultado[i] = ins[i-ind-espacios];
      }
      for (int i=ind+espacios+ins.length; i<resultado.length; i++) {
        resultado[i] = origen[i-espacios-ins.length];
      }
    }
    else {
      for (int i=ind; i<ind+ins.length; i++) {
        resultado[i] = ins[i-ind];
      }
      for (int i=ind+ins.length; i<resultado.length; i++) {
        resultado[i] = origen[i-espacios-ins.length];
      }
    }
    return resultado;
  }

  /**
   * Records the click and clears any selection and queued action. The repaint it triggers is where
   * the click is acted on. Focus then moves to prog.
   */
  void this_mousePressed(MouseEvent e) {
    int xf;
    actualiza=true;
    xraton=e.getX();
    yraton=e.getY();
    colSel=-1;
    filSel=-1;
    borraBloque=false;
    mueveIzq=false;
    mueveDer=false;
    borraDato=false;
    borraFun=false;
    filDato=-1;
    filFun=-1;
    // getModifiers() must equal BUTTON3_MASK exactly, so a right press with a modifier key held
    // acts like a left press and does not cancel dragging.
    if(e.getModifiers() == InputEvent.BUTTON3_MASK) {
      ponBloque=false;
      textoIzq=null;
      textoDer=null;
    }
    xf=xColumnas+32*nColumnas;
    // On the orange bar, band k=(y-30)/18 holds the blocks of row k+1. Left inserts a row after
    // row k; right deletes row k+1. Example: y=70 gives k=2.
    if(yraton > 30) {
      if(xraton < xf && xraton > xf-10) {
        if(e.getModifiers() == InputEvent.BUTTON3_MASK)
          filaBorrar=(yraton-30)/18+1;
        else
          filaIns=(yraton-30)/18;
        ponBloque=false;
        textoIzq=null;
      }
      else {
        filaBorrar=-1;
        filaIns=-1;
      }
    }
    pulsado=true;
    this.repaint();
    prog.requestFocus();
  }

  /**
   * Repaints only while something is dragged, or when the pointer enters or leaves the orange bar,
   * which shows the row-edit tooltip.
   */
  void this_mouseMoved(MouseEvent e) {
    boolean repintar;
    xraton=e.getX();
    yraton=e.getY();
    repintar=false;
    // Applies the size computed by the last scan: the image is dropped so the next paint makes one
    // of the new size, the preferred size is set, and the panel is hidden and shown again.
    if(nuevoTam) {
      fondo=null;
      an2=anchura;
      al2=altura;
      this.setPreferredSize(new Dimension(anchura, altura));
      this.setVisible(false);
      this.setVisible(true);
      nuevoTam=false;
      prog.repaint();
    }
    if(ponBloque || textoIzq != null || textoDer != null)
      repintar=true;
    if(yraton > 30) {
      int xf=xColumnas+32*nColumnas;
      if(xraton < xf && xraton > xf-10) {
        infBarra=true;
        repintar=true;
      }
      else
        if(infBarra) {
          infBarra=false;
          repintar=true;
        }
    }
    if(repintar)
      this.repaint();
  }

  /**
   * Looks for a declaration of variable nv in this order: codigosIni, codigosPer, each sequence's
   * stages and transitions, then the subroutines. It stops at the first hit. With insertar, that
   * hit's slot is copied into insCod[4] and insCod[5].
   */
  boolean rebusca(int nv, boolean insertar) {
    boolean encontrado=false;
    if(busca(nv, marco1.programa.codigosIni, insertar))
      encontrado=true;
    else
      if(busca(nv, marco1.programa.codigosPer, insertar))
        encontrado=true;
      else {
        sec:  for(int i=0; i<marco1.programa.secuencias.size(); i++)
        if(marco1.programa.secuencias.elementAt(i) != null) {
          Secuencia sec=(Secuencia)marco1.programa.secuencias.
            elementAt(i);
          for(int j=0; j<sec.codigoEtapas.size(); j++) {
            if(busca(nv, (byte[])sec.codigoEtapas.elementAt(j), insertar)) {
              encontrado=true;
              break sec;
            }
            if(busca(nv, (byte[])sec.codigoTrans.elementAt(j), insertar)) {
              encontrado=true;
              break sec;
            }
          }
        }
        if(!encontrado) {
          for(int i=0; i<marco1.programa.subrutinas.size(); i++)
            if(marco1.programa.subrutinas.elementAt(i) != null)
              if(busca(nv,
                       ((Subrutina)marco1.programa.subrutinas.
                        elementAt(i)).codigos, insertar)) {
                encontrado=true;
                break;
              }
        }
      }
    return encontrado;
  }

  /**
   * Scans byte by byte for 86 followed by a subcode below 4 and a variable pair equal to nv; the
   * pair after that is the variable's slot. A null array counts as holding no declaration.
   */
  boolean busca(int nv, byte cod[], boolean insertar) {
    int iv=0;
    byte cv;
    boolean encontrado=false;
    if(cod == null)
      return false;
    while(iv < cod.length && !encontrado) {
      cv=cod[iv++];
      if(cv == 86) {
        cv=cod[iv++];
        if(cv < 4) {
          if(cod[iv++]*80+cod[iv++] == nv) {
            if(insertar) {
              insCod[4]=cod[iv++];
              insCod[5]=cod[iv++];
            }
            encontrado=true;
          }
        }
      }
    }
    return encontrado;
  }

  /**
   * Removes every reference to variable nVar. The open array goes first, with escodigos true so
   * that indReanuda follows the removals. Then codigosIni, codigosPer, every stage, every
   * transition and every subroutine follow, each with its own left texts.
   */
  void borraVar(byte coo, int nVar) {
    codigos=borraV(coo, codigos, nVar, textosIzq, true);
    marco1.programa.codigosIni=borraV(coo, marco1.programa.codigosIni, nVar,
                                      marco1.programa.texIniIzq, false);
    marco1.programa.codigosPer=borraV(coo, marco1.programa.codigosPer, nVar,
                                      marco1.programa.texPerIzq, false);
    for(int i=0; i<marco1.programa.secuencias.size(); i++)
      if(marco1.programa.secuencias.elementAt(i) != null) {
        Secuencia sec=(Secuencia)marco1.programa.secuencias.
          elementAt(i);
        for(int j=0; j<sec.codigoEtapas.size(); j++) {
          sec.codigoEtapas.setElementAt(borraV(coo,
                                               (byte[])sec.codigoEtapas.elementAt(j),
                                               nVar, (Vector)sec.texEtaIzq.elementAt(j),
                                               false), j);
          sec.codigoTrans.setElementAt(borraV(coo,
                                              (byte[])sec.codigoTrans.elementAt(j),
                                              nVar, (Vector)sec.texTraIzq.elementAt(j),
                                              false), j);
        }
      }
    for(int i=0; i<marco1.programa.subrutinas.size(); i++)
      if(marco1.programa.subrutinas.elementAt(i) != null) {
        Subrutina sub=(Subrutina)marco1.programa.
          subrutinas.elementAt(i);
        sub.codigos=borraV(coo, sub.codigos, nVar, sub.texSubIzq, false);
      }
  }

  /**
   * Works on a copy and returns it; a null array is returned as it is. Data entries 82 with
   * subcode 20 to 23 naming nVar are removed whole. Blocks 85 naming nVar get their slot pair set
   * to 80,80, which the scan draws crossed out. Left texts equal to the variable's label are
   * cleared.
   */
  byte[] borraV(byte coo, byte codigosOrigen[], int nVar, Vector teIzq, boolean escodigos) {
    int iv, num;
    byte cop, codig[];
    String tex="";
    if(marco1.simulacion.ejecutando) {
      marco1.programa.jButton2_mouseReleased(null);
    }
    if(codigosOrigen != null) {
      codig=new byte[codigosOrigen.length];
      for (int i=0; i<codig.length; i++) {
        codig[i] = codigosOrigen[i];
      }
      iv=0;
      while(iv < codig.length) {
        cop=codig[iv++];
        if(cop == 82)  {   //quita el dato que referencia la variable
          cop=codig[iv++];
          if(cop > 19 && cop < 24) {
            num=80*codig[iv++]+codig[iv++];
            if(num == nVar) {
              // iv is 4 past the 82 byte here, so iv-4 is the start of the six-byte entry. After
              // the removal, iv-=4 resumes at the byte that took its place.
              codig=insertar(-6, iv-4, new byte[0], codig);
              // indReanuda holds a position in the open array, saved at the caller. Each six-byte
              // removal before it moves it back by 6, so the caller can resume the paint scan at
              // the right byte.
              if(escodigos && iv < indReanuda)
                indReanuda=indReanuda-6;
              iv -= 4;
            }
          }
        }
        else
          if(cop == 85) {     //quita referencia bloque variable
            // iv is just past the 85: iv+1 and iv+2 are the slot pair, and iv+3 and iv+4 the
            // variable number. A constant, 80,80, is skipped.
            if(codig[iv+3] != 80 || codig[iv+4] != 80) {
              num=codig[iv+3]*80+codig[iv+4];
              if(num == nVar) {
                codig[iv+1]=80;
                codig[iv+2]=80;
              }
            }
          }
      }
      // The label depends on coo: 0 gives bool, 1 número, 2 texto, and any other value punto.
      if(coo == 0)
        tex="(bool) VARIABLE "+nVar;
      else
        if(coo == 1)
          tex="(número) VARIABLE "+nVar;
        else
          if(coo == 2)
            tex="(texto) VARIABLE "+nVar;
          else
            tex="(punto) VARIABLE "+nVar;
      // Repeats until no copy is left, since a label may appear on several rows.
      while(teIzq.contains(new String(tex)))
        teIzq.setElementAt(null, teIzq.indexOf(new String(tex)));
    }
    else
      return codigosOrigen;
    return codig;
  }

  /**
   * Reads slot ind as an int according to its type. Boolean gives 1 or 0 and Integer its value;
   * Float and Double are cut toward zero by the cast. Any other type is read as a String and
   * parsed by dameNum, which also updates esEntero.
   */
  int dameEntero(int ind) {
    int tip=(((Integer)tipodatos.elementAt(ind))).intValue();
    if(tip == 0) {
      if(((Boolean)datos.elementAt(ind)).booleanValue())
        return 1;
      else
        return 0;
    }
    if(tip == 1)
      return ((Integer)datos.elementAt(ind)).intValue();
    else
      if(tip == 5)
        return (int)(((Float)datos.elementAt(ind)).floatValue());
      else
        if(tip == 2)
          return (int)(((Double)datos.elementAt(ind)).doubleValue());
        else
          return (int)dameNum(((String)datos.elementAt(ind)).toString());
  }

  /**
   * Sets the two help lines drawn in a box at the top-left; an empty linea1 hides the box.
   */
  void ayudaBloques(String linea1, String linea2) {
    lin1=linea1;
    lin2=linea2;
    repaint();
  }
}
