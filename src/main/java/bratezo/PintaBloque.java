package bratezo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

//-------------------------- PINTA BLOQUE ---------------------
//Uso: Dibuja el bloque diagrama indicado en la posición indicada
// (x,y) sin tener en cuenta limites, detalles,etc...
//---------------------------------------------------------------
public class PintaBloque
{
  /**
   * Draws block code tipoBloque as a 22x24 box from (x, y-3) to (x+22, y+21), with input connectors on
   * the left and an output stub on the right. Ranges: below 19 ordinary, 19-37 assignment, 38-47
   * one-to-one numeric, 48-58 routine calls, 59-61 read/write, 62 loop. Any code above 62 draws
   * only the error marks. nVar is read only in some branches, and it must be non-null there
   * because equals is called on it.
   */
  static void pinta(Graphics2D g2,int x,int y,int tipoBloque,String nVar,int error)
  {
    // Every call starts at size 10, so labels come out the same whatever font the caller left set.
    g2.setFont(new Font("Dialog", Font.PLAIN,10));
  
    if (tipoBloque<19) // BLOQUES ORDINARIOS
    {
      g2.setColor(new Color(200,200,200)); // PINTA fondo
      // The box begins 3 pixels above y so that the upper connector at y-1 and the lower one at
      // y+17 both fall inside its 24-pixel height.
      g2.fillRect(x,y-3,22,24);
      g2.setColor(new Color(0,0,0)); // PINTA contorno
      g2.drawRect(x,y-3,22,24);
      // This is drawn while black is still set, so ordinary blocks always get a black output stub.
      g2.fillRect(x+22,y+17,6,3); // Pinta salida inferior

      if (tipoBloque<4) // Pinta Salidas (logicos)
      {
        g2.fillRect(x-4,y-1,4,3); // conector arriba  
        g2.fillRect(x-4,y+17,4,3); // conector abajo
        if (tipoBloque==0) g2.drawString("AND",x+1,y+15);
        else if (tipoBloque==1) g2.drawString(" OR",x+1,y+15);
        else if (tipoBloque==2) g2.drawString("XOR",x+1,y+15);
        else 
        {
          g2.drawString("R",x+2,y+19);
          g2.drawString("S",x+2,y+8);
        }
      }
      else if (tipoBloque<8) // Pinta Salidas (numericos o logicos)
      {
        g2.fillRect(x-4,y+17,4,3); // conector abajo
        // Painted after the output stub, so the white square with its black border covers the
        // stub's left end.
        if (tipoBloque==4) // marca blanca en la salida
        {
          g2.setColor(new Color(255,255,255));
          g2.fillRect(x+22,y+16,4,4);
          g2.setColor(new Color(0,0,0));
          g2.drawRect(x+22,y+16,4,4);
          g2.drawString("INV",x+2,y+15);
        }
        else if (tipoBloque==5) g2.drawString("DIV",x+2,y+15);
        else if (tipoBloque==6) g2.drawString("  P",x+1,y+15);
        else g2.drawString("  N",x+1,y+15);
      }
      else if (tipoBloque<11) // Entradas y salidas lógicas
      {
        g2.setColor(new Color(0, 255, 0));
        g2.fillRect(x-4,y+17,4,3); // conector abajo
        g2.setColor(new Color(0, 0, 0));
        g2.fillRect(x-4,y-1,4,3); // conector arriba
        if (tipoBloque==8) g2.drawString("TON",x,y+15);
        else if (tipoBloque==9) g2.drawString("TOF",x+1,y+15);
        else g2.drawString("IMP",x+2,y+15);
      }
      else // Entradas (condiciones)
      {
        // Codes 11-17 get green connectors and 18 gets magenta. Code 18 reaches the final else and
        // shows "=" at size 10.
        if (tipoBloque<18) g2.setColor(new Color(0,255,0));
        else g2.setColor(new Color(255,0, 255));
        g2.fillRect(x-4,y+17,4,3); // conector abajo
        g2.fillRect(x-4,y-1,4,3); // conector arriba
        g2.setColor(new Color(0,0,0));
        // Only the single-symbol comparisons 11-16 use size 14. Codes 17 and 18 keep size 10, so
        // the two-line BIT label fits in the box.
        if (tipoBloque<17) g2.setFont(new Font("Dialog", Font.PLAIN,14));
        if (tipoBloque==11) g2.drawString("  <",x,y+15);
        else if (tipoBloque==12) g2.drawString(" <=",x,y+15);
        else if (tipoBloque==13) g2.drawString("  =",x,y+15);
        else if (tipoBloque==15) g2.drawString(" >=",x,y+15);
        else if (tipoBloque==14) 
        {
          // Not-equal is drawn as a slash over the equals sign, shifted 2 pixels left.
          g2.drawString("  =",x,y+15);
          g2.drawString("   /",x-2,y+15);
        }
        else if (tipoBloque==16) g2.drawString("  >",x,y+15);
        else if (tipoBloque==17) 
        {
          g2.drawString("010",x + 2,y+19);
          g2.drawString("BIT",x + 1,y+8);
        }
        else g2.drawString("  =",x,y+15);
      }
    }
    else if (tipoBloque<38) // BLOQUES ASIGNACIÓN 
    {
      g2.setColor(new Color(180, 255, 180)); // PINTA fondo
      g2.fillRect(x,y-3,22,24);
      g2.setColor(new Color(0,0,0)); // PINTA contorno
      g2.drawRect(x,y-3,22,24);

      if (tipoBloque<21) // CONTADORES           
      {
        g2.fillRect(x-4,y+17,4,3); // conector abajo
        if (tipoBloque==19) g2.drawString("TEM",x,y+15);
        else
        {
          g2.drawString("R",x + 1,y+19);
          g2.drawString("+1",x + 1,y+9);
        g2.fillRect(x-4,y-1,4,3); // conector arriba	
        }
        // Nothing else in this branch is drawn after this. The green is for the output stub
        // painted at the end of the assignment group, while 19 and 20 keep a black lower
        // connector.
        g2.setColor(new Color(0, 255, 0));
      }
      else if (tipoBloque<24) // ASIGNA Y ASIGNA SEGUN DECISION	
      {
        g2.fillRect(x-4,y-1,4,3); // conector arriba
        // Replacing "N" changes only this local label. The caller's string is not affected.
        if (nVar.equals("N")) nVar="bool";
        if (tipoBloque==21) g2.drawString("SET",x + 1,y+9);
        else if (tipoBloque==22)
        {
          g2.drawString(nVar,x + 1,y+8);
          g2.drawString("\u00b11",x + 7,y+19);
        }
        else 
        {
          g2.drawString(nVar,x+1,y+8);
          g2.drawString("\u00b11*",x + 5,y+19);
        }
        g2.setColor(new Color(0, 255, 0));
        g2.fillRect(x-4,y+17,4,3); // conector abajo
      }
      else    // Dependen de numericos
      {
        if (tipoBloque<30)
        {
          if (nVar.equals("N")) nVar="bool";
          if (tipoBloque==24) 
          {
            g2.drawString(nVar,x + 1,y+8);
            g2.drawString("SEL",x + 1,y+19);
          }
          else if (tipoBloque==25) 
          {
            g2.drawString(nVar,x + 1,y+8);
            g2.drawString("RND",x + 1,y+19);
          }
		  else if (tipoBloque==26)
          {
            g2.drawString(nVar,x + 1,y+8);
			g2.drawString("010",x+2,y+19);
          }
		  else if (tipoBloque==27) g2.drawString("AND",x+1,y+15);
          else if (tipoBloque==28) g2.drawString(" OR",x+1,y+15);
          else g2.drawString("XOR",x+1,y+15);
        }
        else if (tipoBloque<35) // BLOQUES OPERATORIOS
        {
          g2.setFont(new Font("Dialog", Font.PLAIN,14));
          if (tipoBloque==30) g2.drawString("+",x + 7,y+15);
          else if (tipoBloque==31) g2.drawString("-",x + 9,y+15);
          else if (tipoBloque==32) g2.drawString("x",x + 9,y+15);
          else if (tipoBloque==33) g2.drawString("/",x + 9,y+15);
          else g2.drawString("%",x + 6,y+15);
        }
        else // BLOQUES UNO A MUCHOS NUMERICOS (ejemplo exp)
        {
          if (tipoBloque==35) g2.drawString("EXP",x + 1,y+8);
          else if (tipoBloque==36) g2.drawString("MAX",x,y+15);
          else g2.drawString("MIN",x + 2,y+15);
        }
        // This one green covers both connectors and the output stub drawn after the branch.
        g2.setColor(new Color(0,255, 0));
        g2.fillRect(x-4,y+17,4,3); 	   // conector abajo
        g2.fillRect(x-4,y-1,4,3); 	   // conector arriba
      }
      // Uses whatever color the sub-branch left set, which is green on every path through this
      // group.
      g2.fillRect(x+22,y+17,6,3); 	   // Pinta salida inferior
    }
    else if (tipoBloque<48) // UNO A UNO NUMERICOS
    {
      g2.setColor(new Color(180,255,180)); // PINTA fondo
      g2.fillRect(x,y-3,22,24);
      g2.setColor(new Color(0,0,0)); // PINTA contorno
      g2.drawRect(x,y-3,22,24);
      if (tipoBloque==38) g2.drawString("ENT",x + 1,y+15);
      else if (tipoBloque==39) g2.drawString("raiz",x + 2,y+15);
      else if (tipoBloque==40) g2.drawString("Ln",x + 5,y+15);
      else if (tipoBloque==41) g2.drawString("ABS",x + 1,y+15);
      else if (tipoBloque==42) g2.drawString("SEN",x + 1,y+15);
      else if (tipoBloque==43) g2.drawString("COS",x + 1,y+15);
      else if (tipoBloque==44) g2.drawString("TAN",x + 1,y+15);
      else if (tipoBloque==45) 
      {
        g2.drawString("A",x + 7,y+8);
        g2.drawString("SEN",x + 1,y+19);
      }
      else if (tipoBloque==46) 
      {
        g2.drawString("A",x + 7,y+8);
        g2.drawString("COS",x + 1,y+19);
      }
      else 
      {
        g2.drawString("A",x + 7,y+8);
        g2.drawString("TAN",x + 1,y+19);
      }
			
      g2.setColor(new Color(0,255,0));
      g2.fillRect(x-4,y+17,4,3); // conector abajo
      g2.fillRect(x+22,y+17,6,3); // Pinta salida inferior
    }
    else if (tipoBloque<59) // BLOQUES LLAMADA A RUTINAS
    {
      g2.setColor(new Color(180,255,180)); // PINTA fondo
      g2.fillRect(x,y-3,22,24);
      g2.setColor(new Color(0, 0, 0));
      g2.drawRect(x,y-3,22,24);	
      // Green is set before the stub, so every routine call has a green output. The sub-branches
      // then recolor only the input connectors.
      g2.setColor(new Color(0,255,0)); // PINTA salida
      g2.fillRect(x+22,y+17,6,3); // Pinta salida inferior
			 	
      if (tipoBloque==48)
      {
        g2.fillRect(x-4,y-1,4,3); // conector arriba
        g2.setColor(new Color(255,0,255));
        g2.fillRect(x-4,y+17,4,3); // conector abajo
        g2.setColor(new Color(0,0,0));
        g2.drawString("COD",x + 1,y+15);
      }
      else if (tipoBloque<54)
      {
        // Codes 49-51 get magenta inputs and 52-53 get red ones. Only 49 and 50 have an upper
        // connector.
        if (tipoBloque<52) g2.setColor(new Color(255,0,255));
        else g2.setColor(new Color(255,0,0));
        if (tipoBloque<51) g2.fillRect(x-4,y-1,4,3); // conector arriba
        g2.fillRect(x-4,y+17,4,3); // conector abajo	
        g2.setColor(new Color(0,0,0));
        if (nVar.equals("N")) nVar="num";
        if (tipoBloque==49) 
        {
          g2.drawString(nVar,x + 1,y+8);
          g2.drawString("pos*",x + 1,y+19);
        }
        else if (tipoBloque==50) 
        {
          g2.drawString(nVar,x + 1,y+8);
          g2.drawString("*pos",x + 1,y+19);
        }
        else if (tipoBloque==51) 
        {
          g2.drawString("N\u00ba",x + 6,y+8);
          g2.drawString("CAR",x + 1,y+19);
        }
        else if (tipoBloque==52) g2.drawString("cX",x + 5,y+15);
        else g2.drawString("cY",x + 5,y+15);
      }
      else
      {
        g2.setColor(new Color(255,0,0));
        g2.fillRect(x-4,y-1,4,3); // conector arriba
        g2.fillRect(x-4,y+17,4,3); // conector abajo	
        g2.setColor(new Color(0,0,0));
        if (tipoBloque==54) g2.drawString("DIS",x + 3,y+15);
        else if (tipoBloque==55) g2.drawString("dX",x + 4,y+15);
        else if (tipoBloque==56) g2.drawString("dY",x + 4,y+15);
        else if (tipoBloque==57) g2.drawString("PTE",x + 1,y+15);
        else g2.drawString("ANG",x + 1,y+15);
      }
    }
    else if (tipoBloque<62) // BLOQUES LECTURA Y ESCRITURA
    {
      g2.setColor(new Color(255,180,255)); // PINTA fondo
      g2.fillRect(x,y-3,22,24);
      g2.setColor(new Color(0,0,0)); // PINTA contorno
      g2.drawRect(x,y-3,22,24);

      if (tipoBloque==59) g2.drawString("+",x + 5,y+15);
      else if (tipoBloque==60) 
      {
        if (nVar.equals("N")) nVar="num";
        g2.drawString(nVar,x + 1,y+8);
        g2.drawString("INS",x + 1,y+19);
      }
      else 
      {
        if (nVar.equals("N")) nVar="num";
        g2.drawString(nVar,x + 1,y+8);
        g2.drawString("DEL",x + 1,y+19);
        // Code 61 gets a green upper connector. The magenta one drawn below is skipped for 61, so
        // this green is not painted over.
        g2.setColor(new Color(0, 255, 0));
        g2.fillRect(x-4,y-1,4,3); // conector arriba
      }

      g2.setColor(new Color(255,0, 255));
      if (tipoBloque!=61) g2.fillRect(x - 4,y-1,4,3); // conector arriba
      g2.fillRect(x-4,y+17,4,3); // conector abajo

      g2.fillRect(x+22,y+17,6,3); // Pinta salida inferior
    }
    else if (tipoBloque==62) // BLOQUES que define un bucle PARA
    {
      g2.setColor(new Color(255,160,160)); // PINTA fondo
      g2.fillRect(x,y-3,22,24);
      g2.setColor(new Color(0,0,0)); // PINTA contorno
      g2.drawRect(x,y-3,22,24);
      g2.drawString("PTO",x + 1,y+19);
      g2.setColor(new Color(255,0,0));
      g2.fillRect(x+22,y+17,6,3); // Pinta salida inferior
      g2.setColor(new Color(0,255,0));
      g2.fillRect(x-4,y-1,4,3); // conector arriba
      g2.fillRect(x-4,y+17,4,3); // conector abajo			
    }

    // Error 1 marks the upper input, 2 the lower one and 3 both. The 6x6 squares are centered at
    // (x, y) and (x, y+18), over the connectors.
    if (error>0)
    {
      g2.setColor(new Color(255, 0, 0)); // PINTA error
      if ((error==1)||(error==3)) 
      {
        g2.drawRect(x-3,y-3,6,6);
      }
      if ((error==2)||(error==3)) 
      {
        g2.drawRect(x-3,y+15,6,6);
      }
    }
    // Leaves size 11 set whichever branch ran, since several branches switch to 14.
    g2.setFont(new Font("Dialog", Font.PLAIN,11)); // restaura fuente estandar
  }
}
