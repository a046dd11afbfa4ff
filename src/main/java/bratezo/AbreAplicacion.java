/*
 * Loads a saved application file into the main window `Marco` and refreshes its editing controls.
 * `abre` opens the stream and checks that the first text is "Aplicacion". It then reads, in fixed
 * order, the view settings, the transformation links and the program byte codes with their texts,
 * data slots, sequences, subroutines, components and drawing size. Last, it rebuilds the readable
 * texts for each code list with `creatextos` and selects the last component. Every count passes
 * through `tamano`, so a count that is negative or larger than the bytes left records an error and
 * is treated as zero. The private reader methods all share the single stream `dis`, which stays
 * open only while `abre` runs.
 */
package bratezo;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

//***********************************************************************************************
//INICIO CLASE ABREAPLICACION
//***********************************************************************************************
public class AbreAplicacion {
    /**
     * Window whose program, component lists, simulation panel and controls are filled in by `abre`
     * and looked up again by `creatextos`.
     */
    Marco marco1;
    /**
     * Stream shared by all reader methods and handed on to the graphic and page loaders; it is
     * non-null only between opening in `abre` and the close in its finally block.
     */
    DataInputStream dis=null;
    /**
     * An empty `error` means success so far; the first failure message is kept and later ones are
     * ignored, and `ruta` is the file path used both for opening and for messages.
     */
    String error="",ruta="";
    /**
     * Stage number that code 33 in `creatextos` prints, so it must be set before each call on a
     * transition's codes.
     */
    int nEta=-1;

    /**
     * Only stores the window and path; nothing is opened or read until `abre` is called.
     */
    public AbreAplicacion(Marco marco1,String ruta) {
      this.marco1=marco1;
      this.ruta=ruta;
    }

//***********************************************************************************************
//ABRE
//***********************************************************************************************
boolean abre() {
 //INTENTA ABRIR EL ARCHIVO
 try {dis=new DataInputStream(new FileInputStream(ruta));}
 catch(FileNotFoundException e) {
   // With the error set, the reading block below is skipped and the finally block finds `dis`
   // still null, so nothing is closed.
   error="Archivo "+ruta+" no encontrado";
  }//FIN CATCH

 //SI NO HUBO ERROR AL ABRIR
 try {
 // Reading happens only when the open succeeded; an unknown identifier text gives the "no es de
 // aplicación" error instead.
 if (error.length()==0) { //TODO BIEN
   //LEE CADENA IDENTIFICADORA
   if (tex().equals("Aplicacion")) {
    // The window title is set only after the identifier text matched, so a rejected file leaves
    // the title as it was.
    marco1.setTitle(ruta);
    // Origin as two ints, then offsets and scale as floats, all written straight into the
    // simulation panel before anything else is read.
    marco1.simulacion.panelsim.xhor=ent(); marco1.simulacion.panelsim.yhor=ent();
    marco1.simulacion.panelsim.dx=flo(); marco1.simulacion.panelsim.dy=flo();
    marco1.simulacion.panelsim.escala=flo();
    // The two texts after the scale are read and thrown away only to move the stream to the
    // application name.
    tex(); tex(); marco1.nombreapli=tex(); //SALTA DOS TEXTOS Y LEE NOMBRE APLICACION
    // The transformation entries are kept as a flat list of ints; the loop after the components
    // reads them three at a time.
    int num=cuenta(); for (int i=0;i<num;i++) marco1.transf.addElement(new Integer(ent()));

    // Each byte block is a count followed by that many bytes; a count that fails `tamano` gives an
    // empty array.
    num=cuenta(); marco1.programa.codigosIni=new byte[num];
    // Initial-block codes; `creatextos` later turns them into the texts stored in `texIniIzq` and
    // `texIniDer`.
    for (int i=0;i<num;i++) marco1.programa.codigosIni[i]=byt();
    num=cuenta(); marco1.programa.codigosPer=new byte[num];
    // Permanent-block codes, handled the same way as the initial block.
    for (int i=0;i<num;i++) marco1.programa.codigosPer[i]=byt();

    // A text list is a count followed by tab-ended texts.
    num=cuenta(); String aux="";
    for (int i=0;i<num;i++) { aux=tex();
      // The literal text "null" is read back as a null element, so the slot position is kept even
      // when it has no text. Every text list below follows this rule.
      if (aux.equals("null")) marco1.programa.texIniIzq.addElement(null);
      else marco1.programa.texIniIzq.addElement(new String(aux));
    }

    // Right-hand texts of the initial block, with the same layout as the left ones.
    num=cuenta();
    for (int i=0;i<num;i++) { aux=tex();
      if (aux.equals("null")) marco1.programa.texIniDer.addElement(null);
      else marco1.programa.texIniDer.addElement(new String(aux));
    }

    // Left-hand texts of the permanent block.
    num=cuenta();
    for (int i=0;i<num;i++) { aux=tex();
      if (aux.equals("null")) marco1.programa.texPerIzq.addElement(null);
      else marco1.programa.texPerIzq.addElement(new String(aux));
    }

    // Right-hand texts of the permanent block.
    num=cuenta();
    for (int i=0;i<num;i++) { aux=tex();
      if (aux.equals("null")) marco1.programa.texPerDer.addElement(null);
      else marco1.programa.texPerDer.addElement(new String(aux));
    }

    // Data slots: each starts with an int type tag, and `tipodatos` and `datos` are filled in
    // parallel so the same index addresses both.
    num=cuenta(); int nn=0;
    for (int i=0;i<num;i++) { nn=ent();
      // Tag 10 marks an empty slot, so a null goes into both lists to keep the indexes aligned.
      if (nn==10) { marco1.programa.tipodatos.addElement(null); marco1.programa.datos.addElement(null);
      }//FIN IF
      else {//ACEPTA VALOR
        // Tags 0 to 6 read a boolean, int, double, text, two-float point, float or long, in that
        // order of tags.
        marco1.programa.tipodatos.addElement(new Integer(nn));
        if (nn==0) marco1.programa.datos.addElement(new Boolean(bol()));
        else if (nn==1) marco1.programa.datos.addElement(new Integer(ent()));
        else if (nn==2) marco1.programa.datos.addElement(new Double(dou()));
        else if (nn==3) marco1.programa.datos.addElement(new String(tex()));
        else if (nn==4) {float pun[]=new float[2]; pun[0]=flo(); pun[1]=flo();
         // A point is stored as a two-element float array in the order x, y, which `creatextos`
         // later prints as "x,y".
         marco1.programa.datos.addElement(pun);
        } else if (nn==5) marco1.programa.datos.addElement(new Float(flo()));
        else if (nn==6) marco1.programa.datos.addElement(new Long(lon()));
      }//FIN ELSE
    }//FIN FOR i

    // Input texts; `creatextos` looks them up at an offset of one for codes 24 to 26 of the left
    // side.
    num=cuenta();
    for (int i=0;i<num;i++) { aux=tex();
      if (aux.equals("null")) marco1.programa.textosEnt.addElement(null);
      else marco1.programa.textosEnt.addElement(new String(aux));
    }

    // Output texts; `creatextos` looks them up at an offset of four for codes 22 to 24 of the
    // right side.
    num=cuenta();
    for (int i=0;i<num;i++) { aux=tex();
      if (aux.equals("null")) marco1.programa.textosSal.addElement(null);
      else marco1.programa.textosSal.addElement(new String(aux));
    }

    // Each sequence begins with an int: -1 stores a null, and any other value is taken as the byte
    // length of its command codes.
    num=cuenta(); Secuencia sec;
    for (int i=0;i<num;i++) { nn=ent();
      if (nn==-1) marco1.programa.secuencias.addElement(null);
      else { marco1.programa.secuencias.addElement(new Secuencia());
             // The sequence just added is always at index `i`, because each pass of the loop adds
             // exactly one element.
             sec=(Secuencia)marco1.programa.secuencias.elementAt(i);
             // Each list of the new sequence is cleared before it is filled, so only what the file
             // holds ends up in it.
             sec.textoEt.removeAllElements();
//LEE CODIGOS BYTES COMANDOS
             nn=tamano(nn); sec.codigos=new byte[nn];
             // The length checked by `tamano` sizes the array, so a bad length reads no bytes
             // here.
             for (int j=0;j<nn;j++) sec.codigos[j]=byt();

//LEE TEXTOS ETAPA
             nn=cuenta();
             // Stage texts, with "null" kept as a null entry.
             for (int j=0;j<nn;j++) { aux=tex();
               if (aux.equals("null")) sec.textoEt.addElement(null);
               else sec.textoEt.addElement(new String(aux));
             }//FIN FOR j textos de etapa

//LEE TEXTOS DE TRANSICION
             nn=cuenta(); sec.textoTr.removeAllElements();
             // Transition texts, with the same null rule.
             for (int j=0;j<nn;j++) { aux=tex();
               if (aux.equals("null")) sec.textoTr.addElement(null);
               else sec.textoTr.addElement(new String(aux));
             }//FIN FOR j textos de transicion

//LEE NUMEROS DE ETAPA TRANSICION
             nn=cuenta(); sec.numEtapas.removeAllElements(); int net;
             // A stored -1 becomes a null stage number; the transition loop near the end skips any
             // slot whose number is null.
             for (int j=0;j<nn;j++) { net=ent();
               if (net==-1) sec.numEtapas.addElement(null);
               else sec.numEtapas.addElement(new Integer(net));
             }//FIN FOR j numeros de etapa

//LEE CODIGOS ETAPAS BYTES
             nn=cuenta(); sec.codigoEtapas.removeAllElements(); byte cod[];
             // Stage code blocks: -1 stores a null, and any other value is a byte length checked
             // by `tamano`.
             for (int j=0;j<nn;j++) { net=ent();
               if (net==-1) sec.codigoEtapas.addElement(null);
               else {//CREA Y LEE CODIGOS
                 // For example, a length of 6 with enough bytes left makes a 6-byte array filled
                 // by the next six `byt` calls.
                 net=tamano(net); cod=new byte[net];
                 for (int k=0;k<net;k++) cod[k]=byt();
                 sec.codigoEtapas.addElement(cod);
               }//FIN ELSE
             }//FIN FOR j codigos de etapas

//LEE CODIGOS TRANSICIONES BYTES
             nn=cuenta(); sec.codigoTrans.removeAllElements();
             // Transition code blocks have no -1 marker; each one is a plain checked count
             // followed by its bytes, so a non-null array is always stored.
             for (int j=0;j<nn;j++) { net=cuenta();
                 //CREA Y LEE CODIGOS
                 cod=new byte[net];
                 for (int k=0;k<net;k++) cod[k]=byt();
                 sec.codigoTrans.addElement(cod);
             }//FIN FOR j codigos de transiciones

//LEE ESTADOS BUCLES
             nn=cuenta(); sec.bucles.removeAllElements();
             // One boolean per entry, read in file order.
             for (int j=0;j<nn;j++) sec.bucles.addElement(new Boolean(bol()));

             // The left stage texts are nested: each stage gets its own vector, or a null when its
             // leading int is -1.
             nn=cuenta();
             sec.texEtaIzq.removeAllElements();
             for (int j=0;j<nn;j++) { net=ent();
               if (net==-1) sec.texEtaIzq.addElement(null);
               else { //CREA VECTOR Y LEE CODIGOS
                 // The new vector is reached through `elementAt(j)`, which holds because exactly
                 // one element is added per stage.
                 net=tamano(net); sec.texEtaIzq.addElement(new Vector());
                 for (int k=0;k<net;k++) { aux=tex();
                   if (aux.equals("null")) ((Vector)sec.texEtaIzq.elementAt(j)).addElement(null);
                   else ((Vector)sec.texEtaIzq.elementAt(j)).addElement(new String(aux));
                 }//FIN FOR k
               }//FIN ELSE
             }//FIN FOR j textos izquierda de etapas

             // Right stage texts, with the same nesting and null rules as the left ones.
             nn=cuenta();
             sec.texEtaDer.removeAllElements();
             for (int j=0;j<nn;j++) { net=ent();
               if (net==-1) sec.texEtaDer.addElement(null);
               else { //CREA VECTOR Y LEE CODIGOS
                 net=tamano(net); sec.texEtaDer.addElement(new Vector());
                 for (int k=0;k<net;k++) { aux=tex();
                   if (aux.equals("null")) ((Vector)sec.texEtaDer.elementAt(j)).addElement(null);
                   else ((Vector)sec.texEtaDer.elementAt(j)).addElement(new String(aux));
                 }//FIN FOR k
               }//FIN ELSE
             }//FIN FOR j textos derecha de etapas

             // The left transition texts always get a vector per transition, sized by a checked
             // count with no -1 marker.
             nn=cuenta(); int tam;
             sec.texTraIzq.removeAllElements();
             for (int j=0;j<nn;j++) { tam=cuenta();  //CREA VECTOR Y LEE CODIGOS
               sec.texTraIzq.addElement(new Vector());
               for (int k=0;k<tam;k++) { aux=tex();
                 if (aux.equals("null")) ((Vector)sec.texTraIzq.elementAt(j)).addElement(null);
                 else ((Vector)sec.texTraIzq.elementAt(j)).addElement(new String(aux));
               }//FIN FOR k
             }//FIN FOR j textos izquierda de transiciones

             // The right transition texts follow the same layout as the left ones.
             nn=cuenta();
             sec.texTraDer.removeAllElements();
             for (int j=0;j<nn;j++) { tam=cuenta();  //CREA VECTOR Y LEE CODIGOS
               sec.texTraDer.addElement(new Vector());
               for (int k=0;k<tam;k++) { aux=tex();
                 if (aux.equals("null")) ((Vector)sec.texTraDer.elementAt(j)).addElement(null);
                 else ((Vector)sec.texTraDer.elementAt(j)).addElement(new String(aux));
               }//FIN FOR k
             }//FIN FOR j textos derecha de transiciones

             // The time and edge arrays get one slot per entry of `numEtapas`, so the stage-number
             // list must be fully read first.
             sec.tiempos=new long[sec.numEtapas.size()];
             sec.flancos=new boolean[sec.numEtapas.size()];

      }//FIN ELSE
    }//FIN FOR

    //HABILITA O NO EDITAR Y EJECUTAR PROGRAMA
    if (num>0) {
      // Here `num` is still the sequence count. When the first sequence exists only `jButton3` is
      // enabled; otherwise, and also when there are no sequences, only `jButton1` is enabled.
      if (marco1.programa.secuencias.elementAt(0)!=null) {marco1.jButton1.setEnabled(false); marco1.jButton2.setEnabled(false); marco1.jButton3.setEnabled(true);}
      else {marco1.jButton1.setEnabled(true); marco1.jButton2.setEnabled(false); marco1.jButton3.setEnabled(false);}
    } else {marco1.jButton1.setEnabled(true); marco1.jButton2.setEnabled(false); marco1.jButton3.setEnabled(false);}

//LEE SUBRUTINAS
    num=cuenta(); Subrutina sub;
    // The combo is rebuilt in a fixed order: two fixed block entries, then one entry per non-null
    // subroutine, then the call-block entry added after the loop.
    marco1.jComboBox1.removeAllItems();
    marco1.jComboBox1.addItem("Bloque de ejecución única");
    marco1.jComboBox1.addItem("Bloque de ejecución permanente");
    // A subroutine's leading int is -1 for null, or else the byte length of its codes.
    for (int i=0;i<num;i++) { nn=ent();
      if (nn==-1) marco1.programa.subrutinas.addElement(null);
      else { String su="";
         //PONE NOMBRE SUBRUTINA
         su+=i;
         // Padding gives two digits below ten, so index 3 gives "subrutina03" and index 12 gives
         // "subrutina12". The number is the slot index, counting null slots too.
         if (i<10) su="0"+su;
         marco1.jComboBox1.addItem("subrutina"+su);
         marco1.programa.subrutinas.addElement(new Subrutina());
         // The new subroutine is at index `i`, because one element is added per pass.
         sub=(Subrutina)marco1.programa.subrutinas.elementAt(i);
         //LEE CODIGOS COMANDOS
         nn=tamano(nn); sub.codigos=new byte[nn];
         for (int j=0;j<nn;j++) sub.codigos[j]=byt();
         //LEE TEXTOS BLOQUE IZQUIERDA
         nn=cuenta();
         // Left texts of the subroutine block.
         for (int j=0;j<nn;j++) { aux=tex();
           if (aux.equals("null")) sub.texSubIzq.addElement(null);
           else sub.texSubIzq.addElement(new String(aux));
         }//FIN FOR j
         //LEE TEXTOS BLOQUE DERECHA
         nn=cuenta();
         // Right texts of the subroutine block.
         for (int j=0;j<nn;j++) { aux=tex();
           if (aux.equals("null")) sub.texSubDer.addElement(null);
           else sub.texSubDer.addElement(new String(aux));
         }//FIN FOR j
      }//FIN ELSE
    }//FIN FOR

    // Added after all the subroutines, so it is always the last combo entry.
    marco1.jComboBox1.addItem("Bloque de ejecución por llamada");

    //LEE COMPONENTES: GRAFICOS O PAGINAS
    num=cuenta(); AbreGrafico aGra; Grafico gra;
    // Each component starts with an int kind and a name. The name is added to `nombresCom` first,
    // so names and components share indexes.
    for (int i=0;i<num;i++) { int tipo=ent();
      marco1.nombresCom.addElement(new String(tex()));
      // Kind 0 is a graphic; any other value is read as a page.
      if (tipo==0) {//ES GRAFICO
        // The graphic loader is given the same open stream, so its reads continue from this
        // position.
        aGra=new AbreGrafico(null,dis,marco1.rutaaplicacion,null,marco1);
        gra=aGra.abre();
        // The component and its kind, 0 here, are added together, keeping `componentes` and
        // `tiposCom` aligned by index.
        marco1.componentes.addElement(gra); marco1.tiposCom.addElement(new Integer(0));
        gra.guardado=true;
      } else {//ES PAGINA
        AbrePagina aPag=new AbrePagina(marco1,null,dis);
        Pagina pag=new Pagina("tururu");
        // The window flag is read here, before `aPag.abre`, because it decides below whether an
        // executor and drawers are built.
        pag.conVentana=bol(); aPag.abre(pag);
        if (!pag.conVentana) { //CREA EJECUTOR Y DIBUJANTES
          // Only pages without their own window get an executor; it is created from the page's
          // program lists and run once with the permanent codes.
          pag.eje=new Ejecutar(pag.secuencias,pag.subrutinas,pag.datos,pag.tipodatos,pag.codigosIni,pag.codigosPer,marco1.simulacion,pag.componentes,pag.tiposCom,pag); pag.eje.ejecuta(pag.codigosPer);
          pag.con2D=new Con2D(pag.componentes,pag.tiposCom,pag,marco1.simulacion.panelsim); pag.sin2D=new Sin2D(pag.componentes,pag.tiposCom,pag,marco1.simulacion.panelsim);
        }//FIN IF
        // The assignment stores the flag in `conFondo` and also tests it. Because it requires
        // `!pag.conVentana`, the drawers used inside were always created just above.
        if (pag.conFondo=(!pag.conVentana && pag.xhor==1)) {//CREAIMAGEN IN OFFSCREEN
          // `jdk13` chooses the drawer: `Con2D` gets its image from the simulation panel and a
          // `Graphics2D`, while `Sin2D` gets one from the window and a plain `Graphics`.
          if (marco1.jdk13) {pag.con2D.offI=marco1.simulacion.panelsim.createImage(pag.ancho,pag.alto); pag.con2D.g2=(Graphics2D)pag.con2D.offI.getGraphics();}
          else {pag.sin2D.offI=marco1.createImage(pag.ancho,pag.alto); pag.sin2D.g2=pag.sin2D.offI.getGraphics(); }
        }//FIN IF
        // Pages are listed with kind 1, next to their names added earlier.
        marco1.componentes.addElement(pag);
        marco1.tiposCom.addElement(new Integer(1));
      }//FIN ELSE
    }//FIN FOR

    //LEE ANCHO Y ALTO DE DIBUJO O SI ES DEFAULT
    int an=ent();
    // -100000 is also what `ent` returns after a read error, so a missing size at the end of the
    // file leaves the panel size unchanged.
    if (an!=-100000) {
      int al=ent(); marco1.simulacion.panelsim.ancho=an;
      // The boolean after the height is read only to move the stream on; its value is not used.
      bol(); marco1.simulacion.panelsim.alto=al;
      // Clearing the panel's image means one at the new size is needed; the preferred size adds 4
      // to each side, so 400 by 300 becomes 404 by 304.
      marco1.simulacion.panelsim.offI=null; //NULL PARA QUE SE REDIMENSIONE
      marco1.simulacion.panelsim.setPreferredSize(new Dimension(an+4,al+4)); marco1.simulacion.repaint();
    }//FIN IF

    // Links come in triples. For `[1, 2, 3]`, component 3 gets `indComTrans` 1 and `indEleTrans`
    // 2.
    for (int i=0;i<marco1.transf.size();i+=3) {
      int nctr=((Integer)marco1.transf.elementAt(i+2)).intValue();
      // The component at the third index of a triple is cast to `Grafico`, so it must be a graphic
      // that has already been loaded.
      gra=(Grafico)marco1.componentes.elementAt(nctr);
      gra.indComTrans=(Integer)marco1.transf.elementAt(i);
      gra.indEleTrans=(Integer)marco1.transf.elementAt(i+1);
    }

    //ACTUALIZA TEXTOS BYTES
    creatextos(marco1.programa.codigosIni,marco1.programa.texIniIzq,marco1.programa.texIniDer);
    // The texts are built only after all components are loaded, because `creatextos` looks up
    // component names and elements by index.
    creatextos(marco1.programa.codigosPer,marco1.programa.texPerIzq,marco1.programa.texPerDer);
    // Null sequences are skipped; for the others, each non-null stage code block fills the texts
    // of the same index.
    for (int i=0;i<marco1.programa.secuencias.size();i++) if (marco1.programa.secuencias.elementAt(i)!=null) {
       sec=(Secuencia)marco1.programa.secuencias.elementAt(i);
       for (int j=0;j<sec.codigoEtapas.size();j++) if (sec.codigoEtapas.elementAt(j)!=null) {
         byte cod[]=(byte[])sec.codigoEtapas.elementAt(j);
         // The stage's text vectors are taken at the same index as its codes, so the three lists
         // must line up.
         creatextos(cod,(Vector)sec.texEtaIzq.elementAt(j),(Vector)sec.texEtaDer.elementAt(j));
       }//FIN FOR j IF
       for (int j=0;j<sec.codigoTrans.size();j++) if (sec.numEtapas.elementAt(j)!=null) {
          // nEta is set before each call because code 33 inside creatextos prints it. A slot whose
          // stage number was stored as -1 (null) has no stage to print, and keeps its texts as read.
          byte cod[]=(byte[])sec.codigoTrans.elementAt(j); nEta=((Integer)sec.numEtapas.elementAt(j)).intValue();
          // Transition texts are rebuilt after `nEta` has been set from this slot.
          creatextos(cod,(Vector)sec.texTraIzq.elementAt(j),(Vector)sec.texTraDer.elementAt(j));
       }//FIN FOR j IF
    }//FIN FOR i IF

    // Subroutine texts are rebuilt in the same way, skipping null slots.
    for (int i=0;i<marco1.programa.subrutinas.size();i++) if (marco1.programa.subrutinas.elementAt(i)!=null) {
       sub=(Subrutina)marco1.programa.subrutinas.elementAt(i);
       creatextos(sub.codigos,sub.texSubIzq,sub.texSubDer);
    }//FIN FOR i IF

    //SELECCIONA ULTIMO COMPONENTE AGREGADO O EL GRAFICO
    int indice=marco1.componentes.size()-1;
    // With no components, the index is -1 and nothing is selected.
    if (indice>-1) {
      // The kind of the last component decides whether the element combo is filled from a graphic
      // or cleared for a page.
      int tip=((Integer)marco1.tiposCom.elementAt(indice)).intValue();
      if (tip==0) {
         gra=(Grafico)marco1.componentes.elementAt(indice);
         // Element selection is reset to -1, and the steps field shows the graphic's `pasos`.
         marco1.edicion.indEle=-1; marco1.edicion.jComboBox2.removeAllItems(); marco1.edicion.jTextField4.setText(""+gra.pasos);
         for (int i=0;i<gra.nombresEle.size();i++) marco1.edicion.jComboBox2.addItem(gra.nombresEle.elementAt(i));
         // The component combo is set to the same index as the component list, which assumes the
         // two are filled in the same order.
         marco1.edicion.jComboBox4.setSelectedIndex(indice); marco1.edicion.jComboBox4.repaint();
         marco1.edicion.jLabel13.setText("Nº elemento:"); marco1.edicion.asignaciones();
         // The last component becomes the current one and element 0 is marked, so the editor opens
         // on the newly loaded content.
         marco1.indCom=indice; marco1.edicion.jLabel14.setText("Nº Comp.: "+indice); marco1.marcaElemento(0);
         marco1.simulacion.repaint();
      } else {
        // For a page the step text stays empty, but the selection otherwise mirrors the graphic
        // case.
        marco1.edicion.indEle=-1; marco1.edicion.jComboBox2.removeAllItems(); marco1.edicion.jTextField4.setText(""); marco1.edicion.jComboBox4.setSelectedIndex(indice);
        marco1.edicion.jComboBox4.repaint(); marco1.edicion.jLabel13.setText("Nº elemento:"); marco1.edicion.asignaciones();
        marco1.edicion.jLabel14.setText("Nº Comp.: "+indice); marco1.indCom=indice; marco1.marcaElemento(0); marco1.simulacion.repaint();
        //SI EL PROGRAMADOR ESTA ABIERTO ACTUALIZA SUS LISTAS DE COMPONENTE
        if (marco1.programa.programar!=null) {
          // The programmer's lists are refreshed only when it exists; each list is redrawn only
          // when its option is showing components.
          marco1.programa.programar.datosCompo(); marco1.programa.programar.funCompo();
          if (marco1.programa.programar.opcionVar==5) marco1.programa.programar.jList1.setListData(marco1.programa.programar.datoscomp);
          if (marco1.programa.programar.opcionFun==3) marco1.programa.programar.jList2.setListData(marco1.programa.programar.controlcomp);
        }//FIN IF
      }//FIN IF
     }//FIN IF
    } else //ERROR
        error="El archivo "+ruta+" no es de aplicación.";
   }//FIN IF

 } finally {
  //INTENTA CERRAR EL ARCHIVO
  try {if (dis!=null) dis.close(); dis=null;}
  catch(IOException e) { System.err.println("AbreAplicacion: "+e);}
 }

  // Any error from opening, from a bad identifier or from a count rejected by `tamano` makes
  // `abre` return false.
  return error.length()==0;
}//FIN METODO

//***********************************************************************************************
//CREATEXTOS LEE EL BYTE DE INSTRUCCION Y GENERA UN TEXTO EN LETRAS PARA EL USUARIO
//***********************************************************************************************
   void creatextos(byte cod[],Vector txizq,Vector txder) {int fil=0; byte co;
   // `ind` walks the byte codes and `fil` counts text rows. Code 87 moves to the next row with no
   // text, code 86 writes a right text and then moves on, and code 82 writes a left text on the
   // same row. Any other byte is passed over alone.
   int ind=0;
   // The vectors must already have a slot at each row used, because `setElementAt` replaces an
   // element and cannot add one.
   while (ind<cod.length) {
     co=cod[ind++];
     if (co==87) fil++;
     else if (co==86) {
      co=cod[ind++]; String tx=null;
       // Code 33 uses the `nEta` that `abre` set before the call, for example "(bool) transición
       // de etapa 4".
       if (co==33) txder.setElementAt(new String("(bool) transición de etapa "+nEta),fil);
       else if (co<4) {int nVar=cod[ind++]*80+cod[ind++]; ind+=2;
         if (co==0) tx="(bool) VARIABLE "+nVar;
         else if (co==1) tx="(número) VARIABLE "+nVar;
         else if (co==2) tx="(texto) VARIABLE "+nVar;
         else tx="(punto) VARIABLE "+nVar;
         txder.setElementAt(new String(tx),fil);
       } else if (co==4) {byte codigo[];
        // The second byte is checked without advancing: 0 means a 4-byte code of component, 0,
        // element and property, and any other value means a 2-byte code of component and property.
        if (cod[ind+1]==0) {//LEE CODIGO TRANSFORMACION
          codigo=new byte[]{cod[ind++],cod[ind++],cod[ind++],cod[ind++]};
        } else {//LEE CODIGO DATO
           codigo=new byte[]{cod[ind++],cod[ind++]};
        }//FIN ELSE
        // `codigo[0]` indexes both `componentes` and `nombresCom`, and the component there is cast
        // to `Grafico`.
        Grafico grafico=(Grafico)marco1.componentes.elementAt(codigo[0]);
        String nombreco=((String)marco1.nombresCom.elementAt(codigo[0])).toString(),nombreel;
        // For an element property, `codigo[2]` picks the element name and type, and `codigo[3]`
        // picks the action text.
        if (codigo[1]==0) {
         // The element type `tip` changes the wording for file-related actions, such as sound,
         // image or text file.
         nombreel=((String)grafico.nombresEle.elementAt(codigo[2])).toString(); int tip=((Integer)grafico.tiposEle.elementAt(codigo[2])).intValue();
         if (codigo[3]==0) {
           tx="(bool) ver o no ver gradiente de "+nombreco+"."+nombreel;
         } else if (codigo[3]==1) {
           tx="(bool) ver o no ver trazos de "+nombreco+"."+nombreel;
         } else if (codigo[3]==2) {
           tx="(número) asignar color linea a "+nombreco+"."+nombreel;
        } else if (codigo[3]==3) {//COLOR RELLENO
           tx="(número) asignar color relleno a "+nombreco+"."+nombreel;
        } else if (codigo[3]==4) {//COLOR GRADIENTE
           tx="(número) asignar color gradiente "+nombreco+"."+nombreel;
        } else if (codigo[3]==5) {//Grosor Linea
           tx="(número) asignar grosor linea "+nombreco+"."+nombreel;
        } else if (codigo[3]==6) {//Opacidad
           tx="(número) asignar opacidad a "+nombreco+"."+nombreel;
        } else if (codigo[3]==7) {//TIPO EXTREMO LINEAS
           tx="(número) tipo extremo de lineas de "+nombreco+"."+nombreel;
        } else if (codigo[3]==8) {//TIPO UNION LINEAS
           tx="(número) tipo unión lin. "+nombreco+"."+nombreel;
        } else if (codigo[3]==9) {//DIBUJADO REDONDEADO
           tx="(bool) dibujar o no redondeado "+nombreco+"."+nombreel;
        } else if (codigo[3]==12) {//ASIGNAR NUEVO CONTENIDO TEXTO O NUMERO
           tx="(texto/número) nuevo contenido para "+nombreco+"."+nombreel;
        } else if (codigo[3]==14) {//COORDENADA RELATIVA X DE ELEMENTO
           tx="(número) asignar X relativa a "+nombreco+"."+nombreel;
        } else if (codigo[3]==15) {//COORDENADA RELATIVA Y DE ELEMENTO
           tx="(número) asignar Y relativa a "+nombreco+"."+nombreel;
        } else if (codigo[3]==16) {//ANCHURA DEL ELEMENTO
           tx="(número) asignar anchura a "+nombreco+"."+nombreel;
        } else if (codigo[3]==17) {//ALTURA DEL ELEMENTO
           tx="(número) asignar altura a "+nombreco+"."+nombreel;
        } else if (codigo[3]==18) {//FORZAR DIBUJADO ELEMENTO
           tx="(bool) forzar dibujado de "+nombreco+"."+nombreel;
        } else if (codigo[3]==19) {//MEJORAR O NO DIBUJADO
           tx="(bool) mejorar o no dibujado de "+nombreco+"."+nombreel;
        } else if (codigo[3]==20) {//COORDENADA X INICIAL GRADIENTE
           tx="(número) asignar X inic. grad. "+nombreco+"."+nombreel;
        } else if (codigo[3]==21) {//COORDENADA Y INICIAL GRADIENTE
           tx="(número) asignar Y inicial grad. "+nombreco+"."+nombreel;
        } else if (codigo[3]==22) {//COORDENADA X FINAL GRADIENTE
           tx="(número) asignar X final grad. "+nombreco+"."+nombreel;
        } else if (codigo[3]==23) {//COORDENADA Y FINAL GRADIENTE
           tx="(número) asignar Y final grad. "+nombreco+"."+nombreel;
        } else if (codigo[3]==24) { //COORDENADA X CENTRO REDONDEADO
           tx="(número) asignar X centro redond. "+nombreco+"."+nombreel;
        } else if (codigo[3]==25) { //COORDENADA Y CENTRO REDONDEADO
           tx="(número) asignar Y centro redond. "+nombreco+"."+nombreel;
        } else if (codigo[3]==26) { //COORDENADA X PUNTO REFERENCIA
           tx="(número) asignar X punto refer. "+nombreco+"."+nombreel;
        } else if (codigo[3]==27) { //COORDENADA Y PUNTO REFERENCIA
           tx="(número) asignar Y punto refer. "+nombreco+"."+nombreel;
        } else if (codigo[3]==30) { //NUEVO RUTA DE SONIDO O IMAGEN O ARCHIVO
           if (tip==6) tx="(texto) nueva ruta sonido para "+nombreco+"."+nombreel;
           else if (tip==12) tx="(texto) nueva imagen (gif jpg) "+nombreco+"."+nombreel;
           else if (tip==13) tx="(texto) nueva ruta de archivo (txt) para "+nombreco+"."+nombreel;
        } else if (codigo[3]==31) { //REPRODUCIR UNA VEZ
           tx="(bool) ejecutar una vez sonido de "+nombreco+"."+nombreel;
        } else if (codigo[3]==32) { //REPRODUCIR REPETIDO
           tx="(bool) ejecutar repetido sonido de "+nombreco+"."+nombreel;
        } else if (codigo[3]==33) { //DETENER
           tx="(bool) detener sonido de "+nombreco+"."+nombreel;
        } else if (codigo[3]==34) { //INDICE ELEMENTO PUNTO SELECCIONAR
           tx="(número) índice selec. punto de "+nombreco+"."+nombreel;
        } else if (codigo[3]==35) { //NUEVO PUNTO PARA ELEMENTO TEXTO O POLIGONO
           if (tip==13) tx="(punto) nuevo seg. punto para "+nombreco+"."+nombreel;
           else tx="(punto) nuevo punto para "+nombreco+"."+nombreel;
        } else if (codigo[3]==37) { //PUNTO CURVA
           tx="(bool) asignar curva a pto. selec. "+nombreco+"."+nombreel;
        } else if (codigo[3]==38) { //PUNTO FINAL DE POLIGNO
           tx="(bool) terminar polígono en pto. selec. "+nombreco+"."+nombreel;
        } else if (codigo[3]==39) { //INDICE SEGMENTO SELECCIONAR
           tx="(número) índice selec. seg. de "+nombreco+"."+nombreel;
        } else if (codigo[3]==40) { //DATOS PARA NUEVA CADENA 0 NUMERO
           tx="(número) números, textos, puntos (0 a 2) "+nombreco+"."+nombreel;
        } else if (codigo[3]==41) { //NUEVO SEGMENTO NUMERICO
           tx="(número) nuevo seg. numérico para "+nombreco+"."+nombreel;
        } else if (codigo[3]==42) { //NUEVO SEGMENTO DE TEXTO
           tx="(texto) nuevo seg. de texto para "+nombreco+"."+nombreel;
        } else if (codigo[3]==43) {//PASO ACTUALDE ELEMENTO
           tx="(número) definir paso actual de "+nombreco+"."+nombreel;
        } else if (codigo[3]==44) {//CAMBIAR DATO SIMPLE O SEGMENTO
           if (tip==6) tx="(bool) cambiar sonido por el nuevo de "+nombreco+"."+nombreel;
           else if (tip==13) tx="(bool) cambiar segmento selec. por nuevo "+nombreco+"."+nombreel;
           else if (tip==12) tx="(bool) cambiar imagen por nueva "+nombreco+"."+nombreel;
           else tx="(bool) cambiar pto. selec. por nuevo "+nombreco+"."+nombreel;
        } else if (codigo[3]==45) {//INSERTAR DATO SIMPLE O SEGMENTO
           if (tip==13) tx="(bool) insertar segm. en pos. seleccionada "+nombreco+"."+nombreel;
           else tx="(bool) insertar pto. en posic. selec. "+nombreco+"."+nombreel;
        } else if (codigo[3]==46) {//BORRAR DATO SIMPLE O SEGMENTO
           if (tip==13) tx="(bool) borrar segmento seleccionado de "+nombreco+"."+nombreel;
           else tx="(bool) borrar pto. seleccionado de "+nombreco+"."+nombreel;
        } else if (codigo[3]==47) {//DEFINIR SI SERA EDITABLE
           tx="(bool) definir si será editable "+nombreco+"."+nombreel;
        } else if (codigo[3]==48) {//DEFINIR SI HABRA FONDO AL EDITAR
           tx="(bool) definir si habrá fondo en "+nombreco+"."+nombreel;
        } else if (codigo[3]==49) {//EDITAR MANUALMENTE
           tx="(bool) editar manualmente "+nombreco+"."+nombreel;
        } else if (codigo[3]==50) {//DEFINIR O BUSCAR ARCHIVO
           if (tip==13) tx="(bool) usuario define archivo para "+nombreco+"."+nombreel;
           else if (tip==12) tx="(bool) buscar imagen para "+nombreco+"."+nombreel;
           else if (tip==6) tx="(bool) buscar sonido para "+nombreco+"."+nombreel;
        } else if (codigo[3]==51) {//CARGAR SEGMENTOS DE ARCHIVO
           tx="(bool) cargar segmentos de archivo para "+nombreco+"."+nombreel;
        } else if (codigo[3]==52) {//GUARDAR SEGMENTOS EN ARCHIVO
           tx="(bool) guardar en archivo segmentos de "+nombreco+"."+nombreel;
        } else if (codigo[3]==53) {//TEXTO DEL ÁREA DE TEXTO
           tx="(texto) nombreComp.nombreAreaTexto para "+nombreco+"."+nombreel;
        } else if (codigo[3]==54) { //CARGAR SEGMENTOS ÁREA DE TEXTO
           tx="(bool) cargar segm. de área texto para "+nombreco+"."+nombreel;
        } else if (codigo[3]==55) {//CARGAR SEGMENTOS PUERTA DE PROGRAMAS
           tx="(bool) cargar segm. de puerta prog. para "+nombreco+"."+nombreel;
        } else if (codigo[3]==56) {//COPIAR SEGMENTOS A PUERTA PROGRAMAS
           tx="(bool) copiar segm. a puerta programas de "+nombreco+"."+nombreel;
        } else if (codigo[3]==57) { //BORRAR TODOS LOS SEGMENTOS
           if (tip==13) tx="(bool) borrar todos los segmentos de "+nombreco+"."+nombreel;
           else tx="(bool) borrar todos los puntos de "+nombreco+"."+nombreel;
        }else if (codigo[3]==60) { //RECORTAR IMAGEN DE PANTALLA
           tx="(bool) recortar imagen de pant. para "+nombreco+"."+nombreel;

        }
      }else if (codigo[1]==1) {
                // Values 1 to 10 of the second byte describe properties of the whole component.
                tx="(número) paso actual de "+nombreco;
            }else if (codigo[1]==2) {
                tx="(bool) dibujar o no "+nombreco;
            }else if (codigo[1]==3) {
                tx="(número) coordenada X de "+nombreco;
            }else if (codigo[1]==4) {
                tx="(número) coordenada Y de "+nombreco;
            }else if (codigo[1]==5) {
                tx="(número) rotación alfa en plano de "+nombreco+" (3D)";
            }else if (codigo[1]==6) {
                tx="(número) inclinación beta en plano de "+nombreco+" (3D)";
            }else if (codigo[1]==7) {
                tx="(número) desplazamiento en X de "+nombreco+" (3D)";
            }else if (codigo[1]==8) {
                tx="(número) desplazamiento en Y de "+nombreco+" (3D)";
            }else if (codigo[1]==9) {
                tx="(número) desplazamiento en Z de "+nombreco+" (3D)";
            }else if (codigo[1]==10) {
                tx="(bool) habilitar perspectiva en "+nombreco;
            }else {
                // Any second-byte value not matched above gives the gamma rotation text.
                tx="(número) rotación gamma en plano de "+nombreco+" (3D)";
            }
            txder.setElementAt(new String(tx),fil);
        }else if (co==5)
            txder.setElementAt(new String("(número) ciclos por segundo (0 a 50)"),fil);
        else if (co==6)
            txder.setElementAt(new String("(número) anchura de panel programa"),fil);
        else if (co==7)
            txder.setElementAt(new String("(número) altura de panel programa"),fil);
        else if (co==8)
            txder.setElementAt(new String("(número) tipo de cursor (0 a 13)"),fil);
        else if (co==9)
            txder.setElementAt(new String("(número) X actualización panel prog."),fil);
        else if (co==10)
            txder.setElementAt(new String("(número) Y actualización panel prog."),fil);
        else if (co==11)
            txder.setElementAt(new String("(número) ancho actualización panel prog."),fil);
        else if (co==12)
            txder.setElementAt(new String("(número) alto actualización panel prog."),fil);
        else if (co==13)
            txder.setElementAt(new String("(número) X relativa del contenido"),fil);
        else if (co==14)
            txder.setElementAt(new String("(número) Y relativa del contenido"),fil);
        else if (co==15)
            txder.setElementAt(new String("(número) escala del contenido"),fil);
        else if (co==16)
            txder.setElementAt(new String("(bool) imprimir panel programa"),fil);
        else if (co==17)
            txder.setElementAt(new String("(texto) nombre de otra aplicación"),fil);
        else if (co==18)
            txder.setElementAt(new String("(bool) ejecutar aplicación"),fil);
        else if (co==19)
            txder.setElementAt(new String("(texto) ruta de página web"),fil);
        else if (co==20)
            txder.setElementAt(new String("(bool) abrir página web"),fil);
        else if (co==21)
            txder.setElementAt(new String("(bool) salir del programa"),fil);
        else if (co<25) {
            // Codes 22 to 24 read one byte n and show output text n+4, so n=0 shows the fifth
            // output text.
            int nSalida=cod[ind++];
            txder.setElementAt(marco1.programa.textosSal.elementAt(nSalida+4),fil);
        }else if (co==25) {
            // Code 25 reads a component index and an input index; the component must be a
            // `Pagina`.
            int nCom=cod[ind++]; int nEnt=cod[ind++];
            Pagina pag=(Pagina)marco1.componentes.elementAt(nCom);
            String tex=((String)marco1.nombresCom.elementAt(nCom)).toString();
            // The last two characters of the component name are put in brackets after the page's
            // input text.
            tex=((String)pag.textosEnt.elementAt(nEnt)).toString()+" ["+tex.substring(tex.length()-2)+"]";
            txder.setElementAt(new String(tex),fil);
        }else if (co==26) 
            txder.setElementAt(new String("(bool) mantener fondo"),fil);
        else if (co==27) 
            txder.setElementAt(new String("(número) seleccionar subrutina"),fil);
        else if (co==28) 
            txder.setElementAt(new String("(bool) ejecutar subrutina selec."),fil);
        else if (co==29) 
            txder.setElementAt(new String("(número) seleccionar secuencia"),fil);
        else if (co==30) 
            txder.setElementAt(new String("(número) seleccionar etapa"),fil);
        else if (co==31) 
            txder.setElementAt(new String("(bool) forzar activación etapa selec."),fil);
        else if (co==32) 
            txder.setElementAt(new String("(bool) reset secuencia selec."),fil);
        else if (co==34) 
            txder.setElementAt(new String("(bool) conf. impresión panel prog."),fil);
        else if (co==35) 
            txder.setElementAt(new String("(bool) simular secuencia seleccionada"),fil);
        else if (co==36) 
            txder.setElementAt(new String("(número) alejamiento del observador"),fil);
        else if (co==37) 
            txder.setElementAt(new String("(número) X absoluta del observador"),fil);
        else if (co==38) 
            txder.setElementAt(new String("(número) Y absoluta del observador"),fil);
        // Every right-side code advances the row, so a block holds one right text per row.
        fil++;
}else if (co==82) {co=cod[ind++];
    if (co==0)
        txizq.setElementAt(new String("(bool) estado botón izquierdo ratón"),fil);
    else if (co==1)
        txizq.setElementAt(new String("(bool) estado botón derecho ratón"),fil);
    else if (co==2)
        txizq.setElementAt(new String("(número) coordenada X del ratón"),fil);
    else if (co==3)
        txizq.setElementAt(new String("(número) coordenada Y del ratón"),fil);
    else if (co==4)
        txizq.setElementAt(new String("(punto) posición cursor del ratón"),fil);
    else if (co==5) 
        txizq.setElementAt(new String("(bool) verdadero si se pulsa una tecla"),fil);
    else if (co==6) 
        txizq.setElementAt(new String("(bool) verdadero si se pulsa Ctrl"),fil);
    else if (co==7) 
        txizq.setElementAt(new String("(bool) verdadero si se pulsa May"),fil);
    else if (co==8) 
        txizq.setElementAt(new String("(bool) verdadero si se pulsa Alt"),fil);
    else if (co==9) 
        txizq.setElementAt(new String("(bool) verdadero si se pulsa AltGr"),fil);
    else if (co==10) {
        // Codes 10 and 11 read a data slot with the same two-byte rule, high times 80 plus low,
        // and print that slot as a key text or key code.
        String letra=((String)marco1.programa.datos.elementAt(cod[ind++]*80+cod[ind++])).toString();
        txizq.setElementAt(new String("(bool) verdadero si se pulsa "+letra),fil);
    }else if (co==11) {
        int codi=((Integer)marco1.programa.datos.elementAt(cod[ind++]*80+cod[ind++])).intValue();
        txizq.setElementAt(new String("(bool) verdadero pulsando tecla de código "+codi),fil);
    }else if (co==12) 
        txizq.setElementAt(new String("(texto) caracter de tecla pulsada"),fil);
    else if (co==13) 
        txizq.setElementAt(new String("(número) código de tecla pulsada"),fil);
    else if (co==14) 
        txizq.setElementAt(new String("(bool) verdadero"),fil);
    else if (co==15) 
        txizq.setElementAt(new String("(bool) falso"),fil);
    else if (co<19) {
        // Codes 16 to 18 show the value stored in a data slot, formatted by its type tag from
        // `tipodatos`.
        int pos=cod[ind++]*80+cod[ind++]; String tx=""; int tipo=((Integer)marco1.programa.tipodatos.elementAt(pos)).intValue();
        if (tipo==0) tx=""+((Boolean)marco1.programa.datos.elementAt(pos)).booleanValue();
        else if (tipo==1) tx=""+((Integer)marco1.programa.datos.elementAt(pos)).intValue();
        else if (tipo==2) tx=""+((Double)marco1.programa.datos.elementAt(pos)).doubleValue();
        else if (tipo==3) tx=""+((String)marco1.programa.datos.elementAt(pos)).toString();
        else if (tipo==4) {float pun[]=(float[])marco1.programa.datos.elementAt(pos); tx=""+pun[0]+","+pun[1];
        }else if (tipo==5) tx=""+((Float)marco1.programa.datos.elementAt(pos)).floatValue();
        // The code, not the slot type, chooses the prefix, so code 16 is labelled as a number
        // whatever the slot holds.
        if (co==16) 
            txizq.setElementAt(new String("(número) valor constante "+tx),fil);
        else if (co==17) 
            txizq.setElementAt(new String("(texto) "+tx),fil);
        else 
            txizq.setElementAt(new String("(punto) "+tx),fil);
    }else if (co==19) {
        String tx=null; byte codigo[];
        // Same 4-byte or 2-byte layout as code 4 on the right side, chosen by peeking at the
        // second byte.
        if (cod[ind+1]==0) {//LEE CODIGO TRANSFORMACION
          codigo=new byte[]{cod[ind++],cod[ind++],cod[ind++],cod[ind++]};
        } else {//LEE CODIGO DATO
          codigo=new byte[]{cod[ind++],cod[ind++]};
        }//FIN ELSE
        Grafico grafico=(Grafico)marco1.componentes.elementAt(codigo[0]);
        String nombrecom=((String)marco1.nombresCom.elementAt(codigo[0])).toString();
        // Element properties use `codigo[2]` and `codigo[3]`, while values 1 to 6 of `codigo[1]`
        // describe the whole component.
        if (codigo[1]==0) {
          int tipo=((Integer)grafico.tiposEle.elementAt(codigo[2])).intValue();
          String nombreele=((String)grafico.nombresEle.elementAt(codigo[2])).toString();
          if (codigo[3]==2) tx="(número) color linea de "+nombrecom+"."+nombreele;
          else if (codigo[3]==3) tx="(número) color relleno de "+nombrecom+"."+nombreele;
          else if (codigo[3]==4) tx="(número) color gradiente de "+nombrecom+"."+nombreele;
          else if (codigo[3]==5) tx="(número) grosor linea de "+nombrecom+"."+nombreele;
          else if (codigo[3]==6) tx="(número) opacidad de "+nombrecom+"."+nombreele;
          else if (codigo[3]==12) tx="(texto) contenido de "+nombrecom+"."+nombreele;
          else if (codigo[3]==13) tx="(número) número de segmentos en "+nombrecom+"."+nombreele;
          else if (codigo[3]==14) {
            if (tipo<6) tx="(número) X relativa de "+nombrecom+"."+nombreele;
            else tx="(número) posición X de "+nombrecom+"."+nombreele;
          } else if (codigo[3]==15) {
            if (tipo<6) tx="(número) Y relativa de "+nombrecom+"."+nombreele;
            else tx="(número) posición Y de "+nombrecom+"."+nombreele;
          } else if (codigo[3]==16) tx="(número) anchura de "+nombrecom+"."+nombreele;
          else if (codigo[3]==17) tx="(número) altura de "+nombrecom+"."+nombreele;
          else if (codigo[3]==20) tx="(número) X inicial grad. de "+nombrecom+"."+nombreele;
          else if (codigo[3]==21) tx="(número) Y inicial grad. de "+nombrecom+"."+nombreele;
          else if (codigo[3]==22) tx="(número) X final grad. de "+nombrecom+"."+nombreele;
          else if (codigo[3]==23) tx="(número) Y final grad. de "+nombrecom+"."+nombreele;
          else if (codigo[3]==26) tx="(número) X referencia de "+nombrecom+"."+nombreele;
          else if (codigo[3]==27) tx="(número) Y referencia de "+nombrecom+"."+nombreele;
          else if (codigo[3]==28) tx="(bool) verd. si "+nombrecom+"."+nombreele+" pulsado";
          else if (codigo[3]==29) tx="(bool) verd. si ratón sobre "+nombrecom+"."+nombreele;
          else if (codigo[3]==34) tx="(número) orden punto selecc. de "+nombrecom+"."+nombreele;
          else if (codigo[3]==35) {
            if (tipo!=13) tx="(punto) X,Y de punto selecc. de "+nombrecom+"."+nombreele;
            else tx="(punto) punto seleccionado de "+nombrecom+"."+nombreele;
          } else if (codigo[3]==36) tx="(número) número de puntos de "+nombrecom+"."+nombreele;
          else if (codigo[3]==37) tx="(bool) verd. si pto. sel. es curva en "+nombrecom+"."+nombreele;
          else if (codigo[3]==38) tx="(bool) verd. si pto. sel. es final en "+nombrecom+"."+nombreele;
          else if (codigo[3]==39) tx="(número) orden segmento selec. de "+nombrecom+"."+nombreele;
          else if (codigo[3]==40) tx="(número) números/textos/puntos(0 a 2) "+nombrecom+"."+nombreele;
          else if (codigo[3]==41) {
            if (tipo!=13) tx="(número) Valor numérico de "+nombrecom+"."+nombreele;
            else tx="(número) número seleccionado de "+nombrecom+"."+nombreele;
          } else if (codigo[3]==42) tx="(texto) texto seleccionado de "+nombrecom+"."+nombreele;
          else if (codigo[3]==43) tx="(número) paso actual de "+nombrecom+"."+nombreele;
          else if (codigo[3]==44) tx="(bool) verdadero con dato aceptado de "+nombrecom+"."+nombreele;
          else if (codigo[3]==58) tx="(número) índice seg. bajo ratón en "+nombrecom+"."+nombreele;
          else if (codigo[3]==59) tx="(número) índice seg. pulsado en "+nombrecom+"."+nombreele;
        }else if (codigo[1]==1)
            tx="(texto) "+nombrecom;
        else if (codigo[1]==2)
            tx="(número) paso actual de "+nombrecom;
        else if (codigo[1]==3)
            tx="(número) número de pasos de "+nombrecom;
        else if (codigo[1]==4)
            tx="(bool) verdadero si "+nombrecom+" se dibuja";
        else if (codigo[1]==5)
            tx="(número) posición X de "+nombrecom;
        else if (codigo[1]==6)
            tx="(número) posición Y de "+nombrecom;
        // Every left-side code leaves `fil` unchanged, so the next code 86 or 87 uses the same
        // row.
        txizq.setElementAt(new String(tx),fil);
    }else if (co<24) {
        // Codes 20 to 23 read a variable like codes 0 to 3 on the right, including the two skipped
        // bytes.
        int nVar=cod[ind++]*80+cod[ind++]; ind+=2;
        String tx=null;
        if (co==20)
            tx="(bool) VARIABLE "+nVar;
        else if (co==21)
            tx="(número) VARIABLE "+nVar;
        else if (co==22)
            tx="(texto) VARIABLE "+nVar;
        else if (co==23)
            tx="(punto) VARIABLE "+nVar;
        txizq.setElementAt(new String(tx),fil);
    }else if (co<27) {
        // Codes 24 to 26 read one byte n and show input text n+1.
        int nEntrada=cod[ind++];  txizq.setElementAt(marco1.programa.textosEnt.elementAt(nEntrada+1),fil);
    }else if (co==27) {
        // Code 27 names a page output, tagged with the last two characters of the component name,
        // like code 25 on the right.
        int nCom=cod[ind++]; int nSal=cod[ind++]; Pagina pag=(Pagina)marco1.componentes.elementAt(nCom);
        String tex=((String)marco1.nombresCom.elementAt(nCom)).toString();
        tex=((String)pag.textosSal.elementAt(nSal)).toString()+" ["+tex.substring(tex.length()-2)+"]";
        txizq.setElementAt(new String(tex),fil);
    }else if (co==28)
        txizq.setElementAt(new String("(número) secuencia seleccionada"),fil);
    else if (co==29)
        txizq.setElementAt(new String("(número) etapa seleccionada"),fil);
    else if (co==30)
        txizq.setElementAt(new String("(bool) verd. si etapa selec. es activa"),fil);
    else if (co==31)
        txizq.setElementAt(new String("(número) tiempo de etapa en cent. seg."),fil);
}}}

//***********************************************************************************************
//METODOS DE LECTURA DE TIPOS BASICOS Y CADENAS
//***********************************************************************************************
public boolean bol() { try {return dis.readBoolean();}
                     catch(IOException e) {System.out.println("AbreAplicacion.bol(): "+e); return false;}
                   }

/**
 * Like the other readers, it logs a failed read and returns a fallback value, here 0, so loading
 * continues instead of throwing.
 */
public byte byt() { try {return dis.readByte();}
                     catch(IOException e) {System.out.println("AbreAplicacion.byt(): "+e); return 0;}
                   }

/**
 * A failed read returns a tab, the same character that ends a text.
 */
public char car() { try {return dis.readChar();}
                     catch(IOException e) {System.err.println("AbreAplicacion.car(): "+e); return (char)9;}
                   }

/**
 * On a failed read it returns -100000, which a count treats as negative and which the drawing-size
 * check in `abre` treats as "no size stored".
 */
public int ent() { try {return dis.readInt();}
                     catch(IOException e) {System.err.println("AbreAplicacion.ent(): "+e); return -100000;}
                  }

/**
 * -100000 is the fallback after a failed read.
 */
public float flo() { try {return dis.readFloat();}
                     catch(IOException e) {System.err.println("AbreAplicacion.flo(): "+e); return -100000f;}
                   }

/**
 * -100000 is the fallback after a failed read.
 */
public double dou() { try {return dis.readDouble();}
                     catch(IOException e) {System.err.println("AbreAplicacion.dou(): "+e); return -100000d;}
                   }

//LEE CARACTERES HASTA EL TABULADOR
public String tex() { String retorno="";
 // Texts are stored as Java chars ended by a tab; the tab is used up but not added. When a read
 // fails, the text read so far is returned.
 try { char caracter;
  while ((caracter=dis.readChar())!=(char)9) retorno+=caracter;
 }//FIN TRY
 catch(IOException e) { System.err.println("AbreAplicacion.tex(): "+e);}
 // A text that starts with a tab comes back empty.
 return retorno;
}//FIN METODO LEETEX

/**
 * -100000 is the fallback after a failed read.
 */
public long lon() { try {return dis.readLong();}
                    catch(IOException e) {System.err.println("AbreAplicacion.lon(): "+e);return -100000;}
                  }

//LEE UNA CANTIDAD DE ELEMENTOS
private int cuenta() { return tamano(ent()); }

//COMPRUEBA QUE LA CANTIDAD CABE EN LO QUE QUEDA DEL ARCHIVO
private int tamano(int n) { int resto=0;
 // `available()` gives the bytes that can still be read from the stream. If it fails, `resto`
 // stays 0, so any count above zero is rejected.
 try {resto=dis.available();}
 catch(IOException e) {System.err.println("AbreAplicacion.tamano(): "+e);}
 // For example, with 200 bytes left, a count of 5000 or -1 returns 0, so the loops that use it
 // read nothing.
 if (n<0 || n>resto) {
   // Only the first problem is recorded, and it makes `abre` report failure.
   if (error.length()==0) error="El archivo "+ruta+" no es de aplicación.";
   return 0;
 }//FIN IF
 // A count that fits is returned unchanged; it is a limit in bytes, not a promise that the
 // elements read will fit.
 return n;
}//FIN METODO TAMANO
}//FIN CLASE ABREAPLICACION
