/*
 * Creates one drawing element of the numeric kind `tipo` and appends it to `grafico.elementos`,
 * with its kind appended to `grafico.tiposEle`, so the two vectors stay aligned by index. Kinds
 * below 6 build a `Rectangular`, 6 a `Sonido` from a chosen file, 7 to 9 a `Polilinea` (7 can
 * become a generated mesh), 10 and 11 a `Texto`, 12 an `Imag`, 13 an `AreaTex`, and 14 to 16 a
 * `Transformacion`. Only a branch that sets a non-empty `nombre` leads to a uniquely suffixed name
 * being added to `grafico.nombresEle` and the edit combo box, followed by a refresh of the editor
 * and panel; otherwise `herr.creado` is cleared. `pideNumero` reads the mesh sizes.
 */
package bratezo;

import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

//guarda los elementos en grafico y en el JComboBox de Edicion

public class NuevoElemento {
	Marco marco1;
	boolean esCopiar=false;
	
	public NuevoElemento(Grafico grafico,int tipo,Marco marco1,boolean esCopiar) {
		String nombre="";
		
		this.esCopiar=esCopiar;
		boolean siPuntos=true;
		this.marco1=marco1;
		// `creado` starts true, and failing branches reset it to false; the image branch then
		// reads it to decide whether the element is added at all.
		marco1.simulacion.panelsim.herr.creado=true;
		
		//normales rect(0,1) elipses(2,3) boton(4) rect hundido(5)
		if (tipo<6) {
			Rectangular rect=new Rectangular(tipo);
			grafico.elementos.addElement(rect);
			grafico.tiposEle.addElement(new Integer(tipo));
			marco1.edicion.actualizaColor(rect.color,rect.gradiente);
			marco1.edicion.transparencia(rect.alpha);
			marco1.edicion.jTextField6.setText(""+rect.grosor); //grosor
			if (tipo==0) nombre="rect_vacio";
			else if (tipo==1) nombre="rect_lleno";
			else if (tipo==2) nombre="elipse_vacia";
			else if (tipo==3) nombre="elipse_llena";
			else if (tipo==4) nombre="boton";
			else if (tipo==5) nombre="rect_hundido";
		}
		//sonido (6)
		else if (tipo==6) {
			CargaArchivos sonido=new CargaArchivos(marco1.simulacion,
				"Cargar archivo de sonido",true,"Proyectos",false,"nulo",false);
			sonido.ajusta(400,310);
			sonido.setVisible(true);
			String compone=sonido.devuelve;
			siPuntos=false;
			// The sound is added only when a non-empty path that is not a directory comes back and
			// its extension is listed. Otherwise `nombre` stays empty and the tail of the
			// constructor clears `creado`.
			if (compone!=null&&compone.length()!=0&&sonido.dir==false){
				int punto=compone.lastIndexOf('.');
				if (punto>-1){
					String exte;
					boolean vale=false;
					// The extension keeps its dot, and only all-lower or all-upper forms match, so
					// "a.wav" is accepted and "a.Wav" is rejected.
					exte=compone.substring(punto,compone.length());
					if (exte.equals(".mid")||exte.equals(".MID")) vale=true;
					if (exte.equals(".rmf")||exte.equals(".RMF")) vale=true;
					if (exte.equals(".wav")||exte.equals(".WAV")) vale=true;
					if (exte.equals(".au")||exte.equals(".AU")) vale=true;
					if (exte.equals(".aif")||exte.equals(".AIF")) vale=true;
					if (exte.equals(".aiff")||exte.equals(".AIFF")) vale=true;				
					if (vale==false) marco1.simulacion.informa("Mensaje de error.",
							"El archivo escogido no es un archivo de sonido válido.");
					else {
						Sonido son=new Sonido(compone,marco1,null);
						// The empty `File` is only used to reach the static `separator`.
						File fecha=new File("");
						son.sep=fecha.separator;
						grafico.elementos.addElement(son);
						grafico.tiposEle.addElement(new Integer(tipo));
						nombre="sonido";
						marco1.edicion.actualizaColor(Gradiente.color,false);
						marco1.edicion.jTextField6.setText(""); //grosor
					}
				}
			}
		}
		//lineas (7,8,9)
		else if (tipo<10) {
			Polilinea pol=new Polilinea(tipo);
			boolean addele=false;
			if (tipo==7) {
				nombre="linea_abierta";
				if (marco1.simulacion.panelsim.herr.esmalla){
					nombre="malla";
					if (!esCopiar) {
						float c1=0,c2=0;
						// Each count is `pideNumero` plus one, so entering 2 and 3 gives `npgen=3`
						// points per row and `ngen=4` rows. That makes 12 points on a 5-unit grid.
						pol.npgen=pideNumero("Nº divisiones en vertical de la malla")+1;
						int ngen=pideNumero("Nº divisiones en horizontal de la malla")+1;						
						int plano=marco1.simulacion.panelsim.plan;
						// The five per-point vectors are emptied and then filled with one entry
						// each per point, so they end with equal lengths.
						pol.equis.removeAllElements();
						pol.yes.removeAllElements();
						pol.zetas.removeAllElements();
						pol.saltos.removeAllElements();
						pol.curvas.removeAllElements();
						for (int i=0;i<ngen;i++){
							for (int j=0;j<pol.npgen;j++){
								// `plano` picks the coordinate held at 0: 0 fixes z, 1 fixes y,
								// and any other value fixes x. `c1` and `c2` fill the other two
								// coordinates.
								if (plano==0) {//Z
									pol.zetas.addElement(new Float(0));
									pol.equis.addElement(new Float(c1));
									pol.yes.addElement(new Float(c2));

								}
								else if (plano==1){//X
									pol.zetas.addElement(new Float(c2));
									pol.equis.addElement(new Float(c1));
									pol.yes.addElement(new Float(0));
								}
								else {//Y								
									pol.zetas.addElement(new Float(c1));
									pol.equis.addElement(new Float(0));
									pol.yes.addElement(new Float(c2));
								}
									
								// `saltos` is true only at the last point of every row except the
								// final row, which marks the break between rows.
								if (j<pol.npgen-1) pol.saltos.addElement(new Boolean(false));
								else { //si j=npgen-1
									if (i<ngen-1) {	
										pol.saltos.addElement(new Boolean(true));
									}
									else
										pol.saltos.addElement(new Boolean(false));
								}
								pol.curvas.addElement(new Boolean(false));
								// `c2` advances 5 per point within a row, while `c1` advances 5
								// per row and `c2` restarts at 0.
								c2+=5;
							}
							c1+=5;
							c2=0;
						}

						// `addele` stops the generic add below from appending the mesh a second
						// time. When copying, the polyline is added unchanged as kind 7.
						addele=true;
						grafico.elementos.addElement(pol);
						grafico.tiposEle.addElement(new Integer(7));
						marco1.simulacion.panelsim.creapoligonos(pol);		
					}
				}
			}
			else if (tipo==8) nombre="linea_vacia";
			else if (tipo==9) nombre="linea_llena";
			if (!addele) {
				grafico.elementos.addElement(pol);
				grafico.tiposEle.addElement(new Integer(tipo));
			}

			// Nine values hold the RGB of the line, fill and gradient colours in that order, the
			// same layout as `pone` in the transformation branch.
			int [] color=new int[9];
			color[0]=pol.lin.getRed();
			color[1]=pol.lin.getGreen();
			color[2]=pol.lin.getBlue();
			color[3]=pol.relle.getRed();
			color[4]=pol.relle.getGreen();
			color[5]=pol.relle.getBlue();		
			color[6]=pol.gradien.getRed();
			color[7]=pol.gradien.getGreen();
			color[8]=pol.gradien.getBlue();		
			marco1.edicion.actualizaColor(color,pol.gradiente);
			marco1.edicion.transparencia(pol.alpha);
			marco1.edicion.jTextField6.setText(""+pol.grosor); //grosor
		}
		//textos (10,11)
		else if (tipo<12) {
			Texto tex=new Texto(marco1.edicion.fuente,marco1.edicion.estilo,
				marco1.edicion.tamano,tipo);
			// The text is only asked for when a new element is made, not when copying.
			if (!esCopiar) marco1.simulacion.pideTexto(tex);
			grafico.elementos.addElement(tex);
			grafico.tiposEle.addElement(new Integer(tipo));
			marco1.edicion.actualizaColor(tex.color,tex.gradiente);
			marco1.edicion.transparencia(tex.alpha);
			marco1.edicion.jTextField6.setText(""+tex.grosor); //grosor
			if (tipo==10) nombre="texto_vacio";
			else if (tipo==11) nombre="texto_lleno";
		}		
		//imagen (12)
		else if (tipo==12){
			Imag img=new Imag(marco1,null);
			File fecha=new File("");
			img.sep=fecha.separator;
			// When copying, no dialog appears and the image is added as it is. If the user
			// declines the default image, the element is still added with `imagen` null.
			if (!esCopiar) {
				if (marco1.simulacion.si_no("Imagen por defecto para elemento.",
					"¿Asignar imagen?")){
					CargaArchivos imagen=new CargaArchivos(marco1.simulacion,
					"Cargar imagen (.gif .jpg)",true,"Proyectos",false,"nulo",false);
					imagen.ajusta(400,310);
					imagen.setVisible(true);
					if (imagen.devuelve!=null&&imagen.devuelve.length()!=0){
						if (imagen.dir==false) img.rutaImg=imagen.devuelve;
						else {
							marco1.simulacion.panelsim.herr.creado=false;
							marco1.simulacion.informa("Mensaje de error.",
								"Ha seleccionado un directorio en lugar de un archivo de imagen.");
						}
						// The `MediaTracker` loads the image under id 0 and blocks until loading
						// ends. An error clears `creado`, and success reads the size. The image is
						// removed from the tracker afterwards in both cases.
						img.imagen=Toolkit.getDefaultToolkit().getImage(img.rutaImg);
						marco1.simulacion.panelsim.tracker.addImage(img.imagen,0);
						try { marco1.simulacion.panelsim.tracker.waitForAll(); }
						catch (InterruptedException e) {}
						if (marco1.simulacion.panelsim.tracker.isErrorID(0)){
							marco1.simulacion.informa("Archivo incorrecto",
								"El archivo seleccionado no es una imagen válida.");
							marco1.simulacion.panelsim.herr.creado=false;
						}
						else {
							img.ancho=img.imagen.getWidth(marco1.simulacion.panelsim);
							img.alto=img.imagen.getHeight(marco1.simulacion.panelsim);
						}
						marco1.simulacion.panelsim.tracker.removeImage(img.imagen,0);
					}
					else marco1.simulacion.panelsim.herr.creado=false;
				}
				else img.imagen=null;
			}
			// A cleared `creado` skips the add, so `nombre` stays empty and no name is registered.
			if (marco1.simulacion.panelsim.herr.creado==true){
				grafico.elementos.addElement(img);
				grafico.tiposEle.addElement(new Integer(tipo));
				nombre="imagen";
				marco1.edicion.actualizaColor(Gradiente.color,false);
				marco1.edicion.transparencia(img.alpha);
				marco1.edicion.jTextField6.setText(""); //grosor
			}
		}
		//AreaTexto (13)	
		else if (tipo==13){
			AreaTex com=new AreaTex(marco1.edicion.fuente,marco1.edicion.estilo,
				marco1.edicion.tamano,marco1,null,grafico);
			// `limitar` is the negation of the yes/no answer.
			com.limitar=!marco1.simulacion.si_no("Usar cuadro al editar (ejecutando programa)",
				"¿Utilizar cuadro?");
			File fecha=new File("");
			com.separador=fecha.separator;
			grafico.elementos.addElement(com);
			siPuntos=false;
			grafico.tiposEle.addElement(new Integer(tipo));
			nombre="areatexto";
			marco1.edicion.actualizaColor(com.color,false);
			marco1.edicion.transparencia(com.alpha);
			marco1.edicion.jTextField6.setText(""); //grosor
			if (!esCopiar) {
				// When not copying, a hidden 530x80 `TextoArea` is created for the new area. Its
				// title is set once the final name is known.
				marco1.simulacion.panelsim.area=new TextoArea(marco1.simulacion,"",false,
					marco1.simulacion.panelsim,null,com,grafico,true);
				marco1.simulacion.panelsim.area.setBounds(0,0,530,80);
				marco1.simulacion.panelsim.area.setResizable(false);
				marco1.simulacion.panelsim.area.setVisible(false);
			}
		}
		//transformaciones (14,15,16)	
		else if (tipo<17){
			Transformacion tra=new Transformacion(tipo);
			grafico.elementos.addElement(tra);
			grafico.tiposEle.addElement(new Integer(tipo));
			// Transformations reset the editor to this fixed colour array, with no gradient and
			// opacity 1.
			int[]pone={0,0,0,0,156,156,0,0,0};
			marco1.edicion.actualizaColor(pone,false);
			marco1.edicion.transparencia(1);
			marco1.edicion.jTextField6.setText(""); //grosor
			if (tipo==14) nombre="trayectoria";
			else if (tipo==15) nombre="rotacion";
			else if (tipo==16) nombre="escalas";
		}	
		

		//nombre único con sufijo de dos cifras y repinta
		if (nombre.length()>0) {
			// The scan restarts whenever an existing name with the same base has the candidate
			// suffix, and it ends after a full pass with no match. With `rect_lleno00` and
			// `rect_lleno01` present, `num` goes 0, 1, 2 and the result is `rect_lleno02`. If no
			// name shares the base, `nume` keeps "00".
			Vector nombres=grafico.nombresEle;
			String base="";
			int num=0;
			boolean sigue=true;
			String nume="00";
			while (sigue==true){
				sigue=false;
				for (int i=0;i<nombres.size();i++){
					base=nombres.elementAt(i).toString();
					// Each stored name is split into a base and its last two characters.
					String nom=base.substring(0,base.length()-2);
					if (nom.equals(nombre)) {
						nom=base.substring(base.length()-2,base.length());
						nume=""+num;
						if (num<10) nume="0"+num;
						if (nume.equals(nom)) {
							num++;
							sigue=true;
							break;
						}
					}
				}
			}
			nombre+=nume;
			// `indEle` is read before the add, so it is the index the new name will get. The combo
			// box selects that index below.
			marco1.edicion.indEle=grafico.nombresEle.size();
			if (marco1.simulacion.panelsim.area!=null) {
				String tit=nombre+" (las opciones afectan desde la posición del cursor)  ";
				marco1.simulacion.panelsim.area.setTitle(tit);
				marco1.simulacion.panelsim.area.titulo=tit;
			}
			grafico.nombresEle.addElement(new String(nombre));
			// Adding an element marks both the frame and the graphic as unsaved.
			marco1.guardado=false;
			grafico.guardado=false;
			marco1.edicion.jComboBox2.addItem(new String(nombre));
			marco1.edicion.jComboBox2.setSelectedIndex(marco1.edicion.indEle);
			// The label shows `size()-1`, the index of the element just added.
			marco1.edicion.jLabel13.setText("Nº elemento: "+(grafico.nombresEle.size()-1));
			marco1.simulacion.panelsim.repaint();
			
			String fuen=marco1.edicion.fuente;
			int est=marco1.edicion.estilo,tam=marco1.edicion.tamano;
			fuen="Fuente de texto: "+fuen+" tamaño "+tam+" estilo ";
			// Style codes are turned into words; any other value leaves the label ending in
			// "estilo ".
			if (est==Font.PLAIN) fuen+="normal";
			else if (est==Font.BOLD) fuen+="negrita";
			else if (est==Font.ITALIC) fuen+="cursiva";
			else if (est==(Font.BOLD+Font.ITALIC)) fuen+="negrita y cursiva";
			marco1.edicion.jLabel7.setText(fuen);
			marco1.edicion.asignaciones();
			marco1.pasosEle(grafico);
			marco1.edicion.pasoDibujo();
			// `siPuntos` is false only for sounds and text areas.
			marco1.simulacion.panelsim.siPuntos=siPuntos;
		}
		else marco1.simulacion.panelsim.herr.creado=false;
			
	}
	
	//pregunta, un número
	int pideNumero(String titulo){
		// Returns 10 for null, empty or over-three-character input, or when any character is not a
		// digit. Digits are parsed by subtracting 48 from each character. Results above 200 become
		// 10 and results below 1 become 1, so "25" gives 25, "0" gives 1 and "300" gives 10.
		PideTexto tex=new PideTexto(marco1.simulacion,titulo,true,"");
		int num=10,cifra=0;
		tex.getPreferredSize();
		tex.setLocation(200,0);
		tex.setVisible(true);
		String textex=tex.devuelve();
		if (textex!=null&&textex.length()>0&&textex.length()<4){
			num=0;
			for (int i=0;i<textex.length();i++){
				cifra=textex.charAt(i)-48;
				if (cifra<0||cifra>9) {
					num=10;
					break;
				}
				num*=10;
				num+=cifra;
			}
		}
		if (num>200) num=10;
		else if (num<1) num=1;
		return num;
	}
}
