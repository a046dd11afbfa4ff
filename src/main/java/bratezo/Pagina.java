package bratezo;

import java.util.Vector;

public class Pagina {
	//componentes multitarea, los Grafico heredados juntos a los Componen
	Vector componentes=new Vector();
	/**
	 * componentes, tiposCom and nombresCom are parallel: the same index refers to the same child.
	 */
	Vector tiposCom=new Vector(); //0->Grafico, otro->Pagina
	Vector nombresCom=new Vector();

	Vector secuencias=new Vector(1,1);
	Vector subrutinas=new Vector(1,1);
	//códigos independientes
	byte[]codigosIni=new byte[0]; //códigos independientes para fuera del while
	byte[]codigosPer=new byte[0]; //códigos independientes para el while
	Vector datos=new Vector(); //Vector con los objetos datos
	Vector tipodatos=new Vector();

	Vector transf=new Vector(3,3);
	Vector textosEnt=new Vector(); //entradas, textos para el usuario
	Vector textosSal=new Vector(); //salidas, textos para el usuario
	Vector entradas=new Vector(); //valor entradas
	Vector salidas=new Vector(); //valor salidas
	Vector tiposEnt=new Vector(); //tipos entradas 0 bool 5 float
	Vector tiposSal=new Vector(); //tipos salidas
	String nombre="",ruta="";
	Ejecutar eje=null;
	int indSecuencia=-1,indEtapa=-1;
	//ProgMarco, para programar transformaciones
	ProgEjecutar eje2=null;
	boolean conVentana=false;
	ProgMarco ventana=null;
	//propiedades ventana
	int xhor=0,yhor=0,ancho=794,alto=548;
	float dx=0,dy=0,escala=1,movX=0,movY=0;
	boolean mantenerFondo=false,conFondo=false,nuevoTam=false;
	//posición, tamaño, fondo, límite movimiento
	Con2D con2D=null;
	Sin2D sin2D=null;
	Prog2D prog2D=null;
	boolean ventanafija=false;
		
	public Pagina(String nombre) {
		// The three default inputs are at indices 0-2 of textosEnt, tiposEnt and entradas, which
		// must stay aligned: a run flag (type 0) and X and Y offsets (type 5).
		textosEnt.addElement(new String("(bool) ejecutar o no programa de "+nombre));
		textosEnt.addElement(new String("(número) desplazamiento en X para "+nombre));
		textosEnt.addElement(new String("(número) desplazamiento en Y para "+nombre));
		tiposEnt.addElement(new Integer(0));
		entradas.addElement(new Boolean(false));
		tiposEnt.addElement(new Integer(5));
		entradas.addElement(new Float(0));
		tiposEnt.addElement(new Integer(5));
		entradas.addElement(new Float(0));
	}	

	//sonidos, imágenes y áreas de texto tienen marco1, hay que cambiarlo a marco2;
	//los sonidos se añaden a la ventana
	void corrige(){
		for (int i=0;i<componentes.size();i++){
			if (((Integer)tiposCom.elementAt(i)).intValue()!=0) {
				Pagina pag=(Pagina)componentes.elementAt(i);
				if (pag.conVentana==false){
					pag.ventana=ventana;
					pag.corrige();
				}
			}
			else {
				Grafico gra=(Grafico)componentes.elementAt(i);
				for (int j=0;j<gra.elementos.size();j++){
					int tip=((Integer)gra.tiposEle.elementAt(j)).intValue();
					// These type codes match NuevoElemento: 6 sound, 12 image, 13 text area.
					if (tip==6){
						Sonido son=(Sonido)gra.elementos.elementAt(j);
						if (ventana!=null){
							son.marco1=null;
							son.marco2=ventana;
							// Sounds are registered with the window only when this page has no
							// window of its own.
							if (conVentana==false) ventana.sonidos.addElement(son);
						}
					}
					else if (tip==12){
						Imag ima=(Imag)gra.elementos.elementAt(j);
						if (ventana!=null){
							ima.marco1=null;
							ima.marco2=ventana;
						}
					}
					else if (tip==13){
						AreaTex are=(AreaTex)gra.elementos.elementAt(j);
						if (ventana!=null){
							are.marco1=null;
							are.marco2=ventana;
						}
					}
				}
			}
		}
	}
}
