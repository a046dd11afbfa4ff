/*
 * Serializes one graphic component and its elements into a binary stream. The stream is either one
 * guarda opens itself at the graphic's path or one supplied by a caller such as GuardaPagina.
 * guarda writes a header, then the view parameters, then for each element its type code, its name
 * and a field sequence chosen by that code. Every value goes through the escribe overloads, which
 * catch IOException and pass it to falla. Failures are collected in the error string rather than
 * thrown, and guarda checks that string to decide its result.
 */
package bratezo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GuardaGrafico {
	Grafico gra;
	/**
	 * Either supplied by the constructor and left open, or opened by guarda when null. In the
	 * second case guarda closes it and resets it to null, so the same object can save again.
	 */
	DataOutputStream dos=null;
	/**
	 * Empty means no failure so far. falla and copia set it, and both guarda's result and its
	 * success message require it to stay empty.
	 */
	String error="";
	/**
	 * True only when guarda opened the stream itself. It then closes the stream and reports the
	 * saved path, and it turns off the sound and image copies.
	 */
	boolean cierraStream=false;
	
	//Constructores
	
	public GuardaGrafico(Grafico gra, DataOutputStream dos){
		this.gra=gra;
		this.dos=dos;
	}
	
	//Otros metodos.
    boolean guarda(Marco marco){
	    if (marco.simulacion.ejecutando) marco.programa.jButton2_mouseReleased(null);
	    boolean retorno=true;
	    // A null stream means a standalone save: the file at gra.ruta is created or truncated
	    // here. If opening fails, retorno stays false and nothing is written.
	    if(dos==null){
	        cierraStream=true;
	        try {
		        dos = new DataOutputStream(new java.io.FileOutputStream(gra.ruta));
		    } catch (IOException error) {
		        System.err.println("GuardaGrafico: "+error);
		        retorno=false;
				this.error=gra.nombre+" no se ha podido guardar en "+gra.ruta;
		    }
		}
		// The file has no field tags, so these fields must stay in this order. Strings are written
		// as two-byte chars ended by a tab, and numbers in big-endian binary.
		if(retorno){
			escribe("Componente grafico");
		    escribe(gra.ruta);
		    new File(""); 
			escribe(File.separator);
			escribe(gra.nombre);
		    escribe(gra.pasos);
		    escribe(gra.xRel);
		    escribe(gra.yRel);	
		    escribe(gra.elementos.size());
		    escribe(gra.tresD);

		    escribe(gra.dx);
		    escribe(gra.dy);
		    escribe(gra.dz);
		    // A constant 0.00001 double comes before alfa. With a linked transformation a second
		    // one comes before beta, so such a record carries one extra double plus nine axis
		    // values.
		    escribe(0.00001);
		    escribe(gra.alfa);
		    escribe(gra.gamma);
		    
		    //Con transformacion asociada se añade una marca y los ejes
		    if(gra.indComTrans>-1&&gra.indEleTrans>-1){
		    	escribe(0.00001);
		    	escribe(gra.beta);
		    	for(int i=0;i<3;i++){
				    escribe(gra.orig[i]);
				    escribe(gra.zeta[i]);
				    escribe(gra.equis[i]);
				}
		    }else escribe(gra.beta);

			// The type code picks the layout: below 6 rectangle, 6 sound, 7 to 9 polyline, 10 and
			// 11 text, 12 image, 13 text area and 14 to 16 transformation. Any other code writes
			// only its type and name. Each pasos loop needs the element's array to hold at least
			// gra.pasos entries.
			for(int i=0;i<gra.elementos.size();i++){
		    	int tipoEle=(Integer) gra.tiposEle.elementAt(i);
	    		escribe(tipoEle);
	    		escribe(((String)gra.nombresEle.elementAt(i)).toString());
	    		if(tipoEle<6){
	    			Rectangular ele=(Rectangular) gra.elementos.elementAt(i);
	    			for(int j=0;j<4;j++) escribe(ele.trazos[j]);
	    			escribe(ele.tipoRecorte);
	    			escribe(ele.x0);
	    			escribe(ele.y0);
	    			for(int j=0;j<9;j++) escribe(ele.color[j]);
	    			escribe(ele.gradiente);
	    			escribe(ele.trazo); 
	    			escribe(ele.redondeado);
	    			escribe(ele.grosor);
	    			escribe(ele.alpha);
	    			escribe(ele.union);
	    			escribe(ele.recorte);
	    			escribe(ele.transformacion);
	    			escribe(ele.ancho);
	    			escribe(ele.alto);
	    			escribe(ele.xRel);
	    			escribe(ele.yRel);
	    			escribe(ele.alias);
			
	    			escribe(ele.xiG);
				    escribe(ele.yiG);
	    			escribe(ele.xfG);
	    			escribe(ele.yfG);

	    			escribe(ele.xRef);
	    			escribe(ele.yRef);
	    			escribe(ele.xRedon);
	    			escribe(ele.yRedon);
	    			for(int j=0;j<gra.pasos;j++) escribe(ele.pasos[j]);
	    			escribe(ele.alias);

				}else if(tipoEle==6){
					Sonido ele=(Sonido) gra.elementos.elementAt(i);
					escribe(ele.ruta);
		    		for(int j=0;j<gra.pasos;j++) escribe(ele.pasos[j]);
		    		//Copia el sonido junto a la aplicacion
		    		if(gra.pagina==null&&!cierraStream){
			    		File ruta1 = new File("."); 
			    		String sep=File.separator;
						int barra=marco.rutaaplicacion.lastIndexOf(sep);
						String destino=marco.rutaaplicacion.substring(0,barra);
						barra=ele.ruta.lastIndexOf(sep);
						destino=destino+ele.ruta.substring(barra, ele.ruta.length());
						copia(ele.ruta,destino);
		    		}
				}else if(tipoEle<10){
					Polilinea ele=(Polilinea) gra.elementos.elementAt(i);
		    		for(int j=0;j<4;j++) escribe(ele.trazos[j]);
		    		escribe(ele.tipoRecorte);
		    		escribe(ele.lin.getRed());
		    		escribe(ele.lin.getGreen());
		    		escribe(ele.lin.getBlue());
		    		escribe(ele.relle.getRed());
		    		escribe(ele.relle.getGreen());
		    		escribe(ele.relle.getBlue());
		    		escribe(ele.gradien.getRed());
		    		escribe(ele.gradien.getGreen());
		    		escribe(ele.gradien.getBlue());
		    		escribe(ele.gradiente);
		    		escribe(ele.trazo);
		    		escribe(ele.grosor);
		    		escribe(ele.alpha);
		    		escribe(ele.union);
		    		escribe(ele.recorte);
		    		escribe(ele.transformacion);
			    		
	    			escribe(ele.xRel);
		    		escribe(ele.yRel);
		    		escribe(ele.alias);
			
				    // For type 7 with a non-negative npgen, that index as a float and the value
				    // -321 take the place of xiG and yiG.
				    if(tipoEle==7&&ele.npgen>-1){
				    	escribe((float)ele.npgen);
					    escribe((float)-321);
				    }else{
				    	escribe(ele.xiG);
					    escribe(ele.yiG);
				    }
	    			escribe(ele.xfG);
	    			escribe(ele.yfG);
				    escribe(ele.extremo);
				    escribe(ele.xRef);
	    			escribe(ele.yRef);

	    			int nPuntos=ele.equis.size();
	    			escribe(nPuntos);

	    			escribe(false);
	    			escribe(ele.ocultaizq);
		    		// Each point writes x then y. A point flagged in saltos has 100000 added to x,
		    		// so x 12.5 with a jump is stored as 100012.5. saltos, yes, curvas and zetas
		    		// are read at the same indices, so each must be at least as long as equis.
		    		for(int j=0;j<nPuntos;j++){
		    			float xx=(Float)ele.equis.elementAt(j);
		    			//Los saltos se marcan desplazando la x
		    			if((Boolean)ele.saltos.elementAt(j)) xx+=100000f;
		    			escribe(xx);
		    			escribe(((Float)ele.yes.elementAt(j)).floatValue());
		    		}
		    		for(int j=0;j<nPuntos;j++){
		    			escribe(((Boolean)ele.curvas.elementAt(j)).booleanValue());
		    			escribe(((Float)ele.zetas.elementAt(j)).floatValue());	
		    		}

		    		for(int j=0;j<gra.pasos;j++){
	    				escribe(ele.pasos[j]);
		    		}
		    		escribe(ele.alias);

				}else if(tipoEle<12){
					Texto ele=(Texto) gra.elementos.elementAt(i);
			    	escribe(ele.fuente.getName());
			    	escribe(ele.fuente.getStyle());
			    	escribe(ele.fuente.getSize());
			    	for(int j=0;j<4;j++) escribe(ele.trazos[j]);
	    			escribe(ele.tipoRecorte);
	    			escribe(ele.x0);
	    			escribe(ele.y0);
	    			escribe(ele.base);
	    			for(int j=0;j<9;j++) escribe(ele.color[j]);
	    			escribe(ele.gradiente);
	    			escribe(ele.trazo);
	    			escribe(ele.grosor);
	    			escribe(ele.alpha);
	    			escribe(ele.recorte);
	    			escribe(ele.transformacion);
	    			escribe(ele.ancho);
	    			escribe(ele.alto);
	    			escribe(ele.xRel);
	    			escribe(ele.yRel);
	    			escribe(ele.alias);

				    escribe(ele.xiG);
				    escribe(ele.yiG);
				    escribe(ele.xfG);
	    			escribe(ele.yfG);

	    			escribe(ele.xRef);
	    			escribe(ele.yRef);
	    			for(int j=0;j<gra.pasos;j++) escribe(ele.pasos[j]);
	    			escribe(ele.texto);
	    			escribe(ele.editable);
	    			escribe(ele.confondo);
				    escribe(ele.esNumero);
	    			escribe(ele.alias);

				}else if(tipoEle==12){
					Imag ele=(Imag) gra.elementos.elementAt(i);
	    			escribe(ele.tipoRecorte);
	    			escribe(ele.x0);
	    			escribe(ele.y0);
	    			escribe(ele.alpha);
	    			escribe(ele.recorte);
	    			escribe(ele.transformacion);
	    			escribe(ele.ancho);
	    			escribe(ele.alto);
	    			escribe(ele.xRel);
	    			escribe(ele.yRel);
	    			escribe(ele.alias);
	    			escribe(ele.xRef);
	    			escribe(ele.yRef);

	    			escribe(ele.rutaImg);
	    			for(int j=0;j<gra.pasos;j++) escribe(ele.pasos[j]);
	    			//Copia la imagen junto a la aplicacion
		    		if(gra.pagina==null&&!cierraStream&&!ele.rutaImg.equals("tururuuu")){
			    		File ruta1 = new File("."); 
			    		String sep=File.separator;
						int barra=marco.rutaaplicacion.lastIndexOf(sep);
						String destino=marco.rutaaplicacion.substring(0,barra);
						barra=ele.rutaImg.lastIndexOf(sep);
						destino=destino+ele.rutaImg.substring(barra, ele.rutaImg.length());
						copia(ele.rutaImg,destino);
		    		}
	    			escribe(ele.alias);

				}else if(tipoEle==13){
					AreaTex ele=(AreaTex) gra.elementos.elementAt(i);
	    			escribe(ele.tipoRecorte);
	    			escribe(ele.fuente.getName());
				    escribe(ele.fuente.getStyle());
	    			escribe(ele.fuente.getSize());
	    			escribe(ele.x0);
	    			escribe(ele.y0);
	    			escribe(ele.inter);
	    			// With limitar set, 0.999f is written in place of alpha.
	    			if(ele.limitar) escribe(0.999f);
	    			else escribe(ele.alpha);

	    			escribe(ele.recorte);
	    			escribe(ele.transformacion);
	    			
	    			escribe(ele.xRel);
	    			escribe(ele.yRel);
	    			for(int j=0;j<9;j++) escribe(ele.color[j]);
	    			escribe(ele.tipoDatos);
	    			for(int j=0;j<gra.pasos;j++) escribe(ele.pasos[j]);
	    			escribe(ele.alias);
	    			escribe(ele.separador);

	    			// elementos and codigos are written as pairs, so codigos must hold at least as
	    			// many entries as elementos.
	    			int nSegmentos=ele.elementos.size();
	    			escribe(nSegmentos);
	    			for(int j=0;j<nSegmentos;j++){
	    				escribe(((String) ele.elementos.elementAt(j)).toString());
	    				escribe(((String) ele.codigos.elementAt(j)).toString());
	    			}
	    			escribe(ele.alias);

				}else if(tipoEle<17){
					Transformacion ele=(Transformacion) gra.elementos.elementAt(i);

	    			escribe(ele.transformacion);

	    			// puntos holds flat x,y values, so the count written is the number of pairs:
	    			// six floats give 3, followed by the six values.
	    			int nPuntos=ele.puntos.size()/2;
	    			escribe(nPuntos);
		    		for(int j=0;j<2*nPuntos;j++){
		    			escribe(((Float)ele.puntos.elementAt(j)).floatValue());
		    		}

		    		escribe(ele.xRel);
		    		escribe(ele.yRel);
		    		for(int j=0;j<gra.pasos;j++) escribe(ele.pasos[j]);
				}
			}
		    // The confirmation is shown only for a standalone save that recorded no error.
		    if(cierraStream&&this.error.length()==0) marco.informa("Guardar componente.","El archivo guardado es: "+gra.ruta);
		}
    	// Only a stream opened here is closed; one from a caller stays open for the caller's
    	// remaining writes.
    	if(cierraStream){
	   		try {
		        if(dos!=null) dos.close();
		        dos=null;
		    }catch (IOException error) {
			falla(error);
			}
		}
    	// A failed write has set error, and the file is then not reported saved.
    	return retorno&&this.error.length()==0;
    }
	
	//Metodos de escritura en el archivo
    
	/**
	 * A failed write is printed and keeps the first error, so that guarda does not report a
	 * truncated file as saved.
	 */
	void falla(IOException e){
		System.err.println("GuardaGrafico: "+e);
		if(this.error.length()==0) this.error=gra.nombre+" no se ha podido guardar en "+gra.ruta;
	}

	/**
	 * Writes each char as two bytes and then a tab that ends the string. dos must already be set,
	 * since these methods never open it. guarda ignores their booleans and reads error instead.
	 */
	public boolean escribe(String cadena){
		try{
			dos.writeChars(cadena);
			escribe('\t');
		    return true;
	    } catch (IOException error) {
		falla(error);
	        return false;
		}
	}
	public boolean escribe(char caracter){
		try{
			dos.writeChar(caracter);
		    return true;
	    } catch (IOException error) {
		falla(error);
	        return false;
		}
	}
	
	public boolean escribe(byte bite){
		try{
			dos.writeByte(bite);
		    return true;
	    }catch (IOException error) {
		falla(error);
	        return false;
		}
	}
	
    public boolean escribe(int entero){
	   	try{
			dos.writeInt(entero);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(float flotante){
	    try{
			dos.writeFloat(flotante);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(double doble){
	    try{
			dos.writeDouble(doble);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(long largo){
	    try{
			dos.writeLong(largo);
		    return true;
	    } catch (IOException error) {
		falla(error);
		return false;
		}
	}
    public boolean escribe(boolean bool){
	    try{
			dos.writeBoolean(bool);
	    		return true;
    		} catch (IOException error) {
			falla(error);
			return false;
		}
    }

    /**
     * Copies origen to destino byte by byte, replacing destino. Equal paths return true without
     * copying. A missing source sets error, which later makes guarda return false. Other I/O
     * failures return false without touching error.
     */
    boolean copia (String origen,String destino){
	 	boolean retorno=true;
     	if(!origen.equals(destino)){
		    try {
		    		File inputFile = new File(origen);
			   	if(inputFile.exists()) {
			    		File outputFile = new File(destino);
						try(FileInputStream fis=new FileInputStream(inputFile);
						    FileOutputStream fos=new FileOutputStream(outputFile)){
						int c;
						while ((c = fis.read()) != -1) fos.write(c);
				    	}
			    } else {
					retorno=false;
					error="El archivo "+origen+" no se ha encontrado";
			    }
		   	} catch(FileNotFoundException ex) {
	    			retorno=false;
			} catch(IOException ioe) {
		    		retorno=false;
			}
		}
		return retorno;
    }
}
