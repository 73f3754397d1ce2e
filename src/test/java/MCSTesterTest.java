/*
 * Tests MCSTester against seed 2487: reproducible graph generation, scoring of a real solver and
 * rejection of malformed answers. Before each test the static exec and proc fields are cleared and
 * stdout and stderr are redirected into buffers, so every main call starts fresh and its output
 * can be asserted; the original streams are restored afterwards.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MCSTesterTest
{
	ByteArrayOutputStream salida = new ByteArrayOutputStream();
	ByteArrayOutputStream error = new ByteArrayOutputStream();
	/**
	 * The original streams are saved here so that restaurar can put them back after each test.
	 */
	PrintStream out = System.out;
	PrintStream err = System.err;

	@Before
	public void capturar()
	{
		MCSTester.exec = null;
		MCSTester.proc = null;
		System.setOut(new PrintStream(salida,true,StandardCharsets.UTF_8));
		System.setErr(new PrintStream(error,true,StandardCharsets.UTF_8));
	}

	@After
	public void restaurar()
	{
		System.setOut(out);
		System.setErr(err);
	}

	// Ejecuta main con un resolvedor de sh que escribe en stderr, lee la entrada y da la respuesta.
	String ejecutar(String respuesta) throws Exception
	{
		File script = File.createTempFile("resolvedor",".sh");
		script.deleteOnExit();
		// Responses are written with a literal backslash-n, which printf turns into newlines. head
		// consumes exactly the m1+m2 edge lines that follow the header.
		Files.writeString(script.toPath(),"echo depurando >&2\nread n1 m1 n2 m2\nhead -n $((m1+m2)) >/dev/null\nsleep 0.3\nprintf '" + respuesta + "'\n");
		salida.reset();
		error.reset();
		MCSTester.main(new String[]{"-test","2487","-exec","sh " + script});
		return salida.toString(StandardCharsets.UTF_8);
	}

	// Respuesta que empareja una arista del grafo 1 (o, sin arista, un par que no lo es) con la
	// primera del grafo 2, seguida de m3 ejes. El par (0,1) es arista de los dos grafos de 2487.
	String emparejar(boolean arista, int m3, String ejes)
	{
		MCSTester t = new MCSTester("2487");
		// Each entry packs a pair as first*10000+second, so 10005 decodes to vertices 1 and 5.
		int a = t.aristas1.get(arista ? 0 : t.m1);
		int b = t.aristas2.get(0);
		return "2 " + m3 + "\\n" + a/10000 + " " + a%10000 + "\\n" + b/10000 + " " + b%10000 + "\\n" + ejes;
	}

	void comprobarGrafo(int n, int m, HashMap<Integer,HashSet<Integer> > mapa)
	{
		// The degree sum must equal 2m, which means every edge is stored under both of its
		// endpoints and no vertex may list itself.
		assertTrue(n >= 101 && n <= 10000);
		assertEquals(n,mapa.size());
		int grados = 0;
		for(int v : mapa.keySet())
		{
			assertFalse(mapa.get(v).contains(v));
			grados += mapa.get(v).size();
		}
		assertEquals(2*m,grados);
	}

	@Test
	public void generaLaMismaInstanciaParaLaMismaSemilla()
	{
		MCSTester a = new MCSTester("2487");
		MCSTester b = new MCSTester("2487");
		assertEquals(a.mapa1,b.mapa1);
		assertEquals(a.mapa2,b.mapa2);
		assertNotEquals(a.mapa1,new MCSTester("1921").mapa1);
		comprobarGrafo(a.n1,a.m1,a.mapa1);
		comprobarGrafo(a.n2,a.m2,a.mapa2);
	}

	@Test
	public void puntuaLaRespuestaDelResolvedor()
	{
		MCSTester t = new MCSTester("2487");
		int k = 0;
		// Counts edges b<a that exist in both graphs among vertices below min(n1,n2). This is
		// exactly what the identity-matching stub outputs.
		for(int a = 0; a < Math.min(t.n1,t.n2); a++)
			for(int b : t.mapa1.get(a))
				if(b < a && t.mapa2.get(a).contains(b))
					k++;
		MCSTester.main(new String[]{"-test","2487","-exec","java stubs/Solver.java"});
		assertTrue(salida.toString().contains("Score = Tu heuristica encontro una solucion con " + k + " aristas\n"));
	}

	@Test
	public void muestraLaSalidaDeErrorDelResolvedor() throws Exception
	{
		assertEquals("Score = Tu heuristica encontro una solucion con 0 aristas\n",ejecutar("1 0\\n0\\n0\\n"));
		// The solver's stderr is copied by a separate thread, so the test polls for up to 50×100
		// ms.
		for(int i = 0; i < 50 && !error.toString().contains("depurando"); i++)
			Thread.sleep(100);
		assertTrue(error.toString().contains("depurando\n"));
	}

	@Test
	public void rechazaRespuestasInvalidas() throws Exception
	{
		assertEquals("Cada vertice de cada uno de los grafos de la entrada debe corresponderse a a lo sumo un vertice de la salida\nScore = \n",ejecutar("2 0\\n0 0\\n0 1\\n"));
		// 114 is rejected, which shows that n1 is 114 for this seed.
		assertEquals("Los vertices del primer grafo deben estar comprendidos entre 0 y 114-1\nScore = \n",ejecutar("1 0\\n114\\n0\\n"));
		assertEquals("Uno de los ejes especificados en la salida no pertenece a uno de los grafos originales\nScore = \n",ejecutar(emparejar(false,1,"0 1\\n")));
		assertEquals("Cada eje de la salida debe aparecer a lo sumo una vez\nScore = \n",ejecutar(emparejar(true,2,"0 1\\n1 0\\n")));
		// The second vertex line has one vertex where two are expected, so only the format error
		// on stderr appears.
		assertEquals("Score = \n",ejecutar("2 0\\n0\\n0 1\\n"));
		assertTrue(error.toString(StandardCharsets.UTF_8).contains("Formato inválido de respuesta.\n"));
	}
}
