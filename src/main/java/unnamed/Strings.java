/*
 * Holds the program's visible text as three key-to-text tables, German, English and Italian, and
 * answers lookups from whichever table is current. Static initialization runs in textual order.
 * The first static block fills German, then the second calls loadEnglish and loadItalian and picks
 * the starting table from the device locale. The order in which tables are added to tables fixes
 * their indices 0, 1 and 2, which tableIndex and nextLanguage depend on.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Headquarter for strings. Contains the following languages:
 * * German
 * * English
 * * Italian
 * 
 *
 */
public final class Strings
{
	//string tables- language sets
	private static Hashtable currentTable;	
	/**
	 * Static fields and blocks initialize in the order they appear, so these three tables exist
	 * before the static blocks below fill them; currentTable has no initializer and stays null
	 * until the second static block sets it.
	 */
	private static Hashtable germanTable=new Hashtable();
	private static Hashtable englishTable=new Hashtable();
	private static Hashtable italianTable=new Hashtable();
	
	//Languages available
	private static Vector tables=new Vector();
	/**
	 * Position of currentTable within tables; the second static block and nextLanguage always set
	 * the two together so they stay in step.
	 */
	private static int tableIndex=0;
	
	public static String getText(String key)
	{
		// Looks only in the current table, with no fallback to another language: an absent key
		// gives null, and a null key throws NullPointerException as Hashtable does. ConfirmScreen,
		// for example, takes its yes and no labels from here.
		return (String) currentTable.get(key);	
	}
	
	//Language switch
	public static void nextLanguage()
	{
		// Cycles through the tables in the order they were added. With three tables, index 2
		// becomes (2 + 1) % 3 = 0, so Italian is followed by German, then English at 1.
		tableIndex=(tableIndex+1)%tables.size();
		// Setting the table right after the index keeps getText and tableIndex in agreement.
		currentTable=(Hashtable) tables.elementAt(tableIndex);
	}
	
	public static Hashtable getCurrentTable()
	{
		// Returns the live table object, so entries changed through it change what getText
		// returns.
		return currentTable;
	}
	
	/**
	 * Runs before the second static block because it comes first in the source, which is why
	 * German is added to tables first and sits at index 0.
	 */
	static
	{
		Hashtable lg=germanTable;
		tables.addElement(lg);

		//general
		lg.put("about","Info über");
		lg.put("about.text","Velox 2.1.1\n© 2009\nAlex Sample\n\nwww.tracks.example");
		
		lg.put("dist.daily","Tagesentfernung");
		lg.put("dist.total","Gesamtentfernung");
		// Each \n starts a new line within the text, so this question spans two lines.
		lg.put("dist.reset?","Entfernung\nzurücksetzen?");
		
		lg.put("time","Uhr");
		lg.put("time.reset?","Uhr\nzurücksetzen?");
		// These labels end in a colon and space, ready for a value to follow on the same line.
		lg.put("time.travel","Fahrzeit: ");
		lg.put("time.total","Gesamt: ");
		lg.put("time.current","Uhrzeit: ");
		
		lg.put("gps","GPS");
		lg.put("gps.error.1","Internes GPS nicht\nverfügbar. Stellen\nSie sicher, dass\nGPS auf dem Telefon\naktiviert ist.");
		lg.put("gps.satellites","Satelliten: ");
		lg.put("gps.direction","Richtung: ");
		lg.put("gps.height","Höhe: ");
		lg.put("gps.search?","Neues GPS\nsuchen?");
		lg.put("gps.searching","Suche GPS-\nEmpfänger...");
		lg.put("gps.notconnected","Keine Verbindung\nzu GPS...");
		// ConfirmScreen reads these both as command labels and to size its buttons, so a longer
		// word here makes those buttons wider.
		lg.put("yes","Ja");
		lg.put("no","Nein");

		lg.put("options","Optionen");
		lg.put("ok","OK");
		lg.put("cancel","Abbrechen");
		lg.put("back","Zurück");
		lg.put("quit","Beenden");
		lg.put("quit?","Velox\nbeenden?");
		lg.put("rec.search","Suche\nOBEX-Dienst...");
		lg.put("rec.send","Senden per Bluetooth");
		lg.put("rec.sending","Sende...");
		lg.put("rec.delete","Löschen");
		lg.put("rec.marked", "Position markiert");
		lg.put("rec.status","Aufzeich.: ");
		lg.put("rec.status.active","Aktiv");
		lg.put("rec.status.inactive","Inaktiv");
		lg.put("rec.started","Aufzeichnung\ngestartet");
		lg.put("rec.stopped","Aufzeichnung\nbeendet");
		lg.put("rec.error","Aufzeichnung\nfehlgeschlagen");
		lg.put("record","Aufzeichnung");
		lg.put("options.recordings","Aufzeichnungen");
		lg.put("record.size","Größe: ");
		lg.put("record.avail","Frei: ");
		lg.put("mode.metrical","km/h");
		lg.put("mode.imperial","mph");
		lg.put("average","Durchschnitt");
		// The number in each average key matches its label in seconds: 60 for one minute, up to
		// 1800 for thirty minutes.
		lg.put("average.60","1 Min.: ");
		lg.put("average.300","5 Min.: ");
		lg.put("average.600","10 Min.: ");
		lg.put("average.1800","30 Min.: ");
		
		lg.put("options.map.show","Karte anzeigen");
		lg.put("options.dist.total.reset","Gesamtentfernung");
		lg.put("options.dist.daily.reset","Tagesentfernung");
		lg.put("options.time.reset","Zeit");
		// The .native variants spell out the whole action, while the plain keys above name only
		// what is reset.
		lg.put("options.dist.total.reset.native","Gesamtentfernung zurücksetzen");
		lg.put("options.dist.daily.reset.native","Tagesentfernung zurücksetzen");
		lg.put("options.time.reset.native","Zeit zurücksetzen");
		lg.put("options.gps.new","Bluetooth GPS suchen");
		lg.put("options.gps.internal","Internes GPS");
		lg.put("options.record.startstop","Aufzeichnung (start/stop)");
		lg.put("options.all.reset","Alles");
		lg.put("options.units","Einheiten (km/h, mph)");
		lg.put("options.backlight","Licht (an, aus)");
		lg.put("options.language","Sprache wechseln");
		lg.put("options.colors","Farbschema wechseln");
		lg.put("options.track.load", "Track laden");
		
		lg.put("reset","Zurücks.");
		lg.put("devicelist","Gerät wählen");
		
		lg.put("rec.sendto","Senden an");
		lg.put("rec.nodevice","Kein OBEX-Dienst\ngefunden");
		lg.put("rec.statistics","Statistik");
		lg.put("rec.continue","Fortsetzen");
		
		lg.put("rec.upload", "Upload auf www.tracks.example");
		lg.put("rec.upload.form", "Upload");
		lg.put("rec.upload.desc", "Geben Sie einen Titel für diesen Track an und wählen Sie, ob der Track für andere Benutzer veröffentlicht werden soll.\n\n");
		lg.put("rec.upload.title", "Titel");
		lg.put("rec.upload.publish", "Track veröffentlichen");
		lg.put("rec.upload.visit", "\n\nBesuchen Sie www.tracks.example um Ihre Tracks zu verwalten.\nHinweis: beim Hochladen der Tracks entstehen möglicherweise Übertragungskosten.");
		
		lg.put("rec.login.title", "Login");
		lg.put("rec.login.desc", "Geben Sie Ihr Login für www.tracks.example ein. Wenn Sie kein Login haben, dann können Sie sich auf www.tracks.example kostenlos registrieren.");
		lg.put("rec.login.username", "E-Mail");
		lg.put("rec.login.password", "Passwort");
		lg.put("rec.login.password.save", "Passwort speichern");
		
		lg.put("rec.upload.uploading", "Hochladen...");
		lg.put("rec.upload.waiting", "Warte...");
		lg.put("rec.upload.uploaded", "Track hochgeladen");
		lg.put("rec.upload.invalid", "Track Upload fehlgeschlagen.\nTrack enthält\nkeine gültigen Daten.");
		lg.put("rec.upload.login.failed", "Login fehlgeschlagen.");
		lg.put("rec.upload.error.storage", "Track kann nicht\naus Speicher gelesen\nwerden");
		lg.put("rec.upload.error.connection", "Verbindungsfehler.\nVersuchen Sie es\nspäter nochmal.");
		lg.put("rec.upload.error", "Verbindungsfehler.\nVersuchen Sie es\nspäter nochmal.");
		
		lg.put("wait","Bitte warten...");

		// Statistics labels end in a newline and a space, so whatever follows starts indented on
		// the next line.
		lg.put("stat.height","Höhe:\n ");
		lg.put("stat.heightmeters","Höhenmeter:\n ");
		lg.put("stat.speed.max","Max. Geschw.:\n ");
		lg.put("stat.time","Fahrzeit:\n ");
		lg.put("stat.distance","Entfernung:\n ");
		lg.put("stat.speed.avg","Durchsch. Geschw.:\n ");
		lg.put("stat.none","Keine Statistik\nvorhanden");
		
		lg.put("location","Position");
		lg.put("n","N");
		lg.put("s","S");
		lg.put("w","W");
		// East is abbreviated O here, following the German word, while the other tables use E.
		lg.put("e","O");
	}
	
	/**
	 * Must run after the block above, so that loadEnglish and loadItalian add their tables at
	 * indices 1 and 2 after German at 0. The indices chosen below rely on this order.
	 */
	static
	{
		loadEnglish();
		loadItalian();
		
		String language=System.getProperty("microedition.locale");
		// Some devices give no locale for this property, and that case is treated as English.
		if(language==null)
		{
			language="en";	
		}
		// Lowercasing and cutting at the first hyphen or underscore reduce a locale tag to its
		// language: "de-DE" becomes "de", "IT_it" becomes "it", and a bare "en" passes through
		// unchanged.
		language=language.toLowerCase();
		if(language.indexOf('-')!=-1)
		{
			language=language.substring(0,language.indexOf('-'));	
		}
		if(language.indexOf('_')!=-1)
		{
			language=language.substring(0,language.indexOf('_'));	
		}
		
		// indices follow the order in which the tables were added
		if("de".equals(language))
		{
			// Table and index are set together so nextLanguage continues from the right place.
			currentTable=germanTable;
			tableIndex=0;
		}
		else if("it".equals(language))
		{
			currentTable=italianTable;
			tableIndex=2;
		}
		else
		{
			// Any language other than German or Italian, including unknown ones, starts in
			// English.
			currentTable=englishTable;
			tableIndex=1;	
		}
	}
	
	/**
	 * Adds English to tables second, at index 1, which the second static block and nextLanguage
	 * assume.
	 */
	private static void loadEnglish()
	{
		Hashtable lg=englishTable;
		tables.addElement(lg);

		//general
		lg.put("about","About");
		lg.put("about.text","Velox 2.1.1\n© 2009\nAlex Sample\n\nwww.tracks.example");
		
		lg.put("dist.daily","Daily Distance");
		lg.put("dist.total","Total Distance");
		lg.put("dist.reset?","Reset\ndistance?");
		
		lg.put("time","Time");
		lg.put("time.reset?","Reset\ntime?");
		lg.put("time.travel","Travel: ");
		lg.put("time.total","Total: ");
		lg.put("time.current","Time: ");
		
		lg.put("gps","GPS");
		lg.put("gps.error.1","Internal GPS not\navailable. Make sure\nGPS is enabled\non your phone.");
		lg.put("gps.satellites","Satellites: ");
		lg.put("gps.direction","Direction: ");
		lg.put("gps.height","Height: ");
		lg.put("gps.search?","Search\nnew GPS?");
		lg.put("gps.searching","Searching GPS\nReceiver...");
		lg.put("gps.notconnected","No Connection\nto GPS...");
		lg.put("yes","Yes");
		lg.put("no","No");

		lg.put("options","Options");
		lg.put("ok","OK");
		lg.put("cancel","Cancel");
		lg.put("back","Back");
		lg.put("quit","Quit");
		lg.put("quit?","Quit\nVelox?");
		lg.put("rec.search","Searching\nOBEX service...");
		lg.put("rec.send","Send via Bluetooth");
		lg.put("rec.sending","Sending...");
		lg.put("rec.delete","Delete");
		lg.put("rec.continue","Continue");
		lg.put("rec.marked","Position marked");
		lg.put("rec.status","Recording: ");
		lg.put("rec.status.active","Active");
		lg.put("rec.status.inactive","Inactive");
		lg.put("rec.started","Recording\nstarted");
		lg.put("rec.stopped","Recording\nstopped");
		lg.put("rec.error","Recording\nfailed");
		lg.put("record","Track");
		lg.put("options.recordings","Tracks");
		lg.put("record.size","Size: ");
		lg.put("record.avail","Avail: ");
		lg.put("mode.metrical","km/h");
		lg.put("mode.imperial","mph");
		lg.put("average","Average");
		lg.put("average.60","1 Min.: ");
		lg.put("average.300","5 Min.: ");
		lg.put("average.600","10 Min.: ");
		lg.put("average.1800","30 Min.: ");
		
		lg.put("options.map.show","Show Map");
		lg.put("options.dist.total.reset","Total Distance");
		lg.put("options.dist.daily.reset","Daily Distance");
		lg.put("options.time.reset","Time");
		lg.put("options.dist.total.reset.native","Reset total distance");
		lg.put("options.dist.daily.reset.native","Reset daily distance");
		lg.put("options.time.reset.native","Reset time");
		lg.put("options.gps.new","Search Bluetooth GPS");
		lg.put("options.gps.internal","Internal GPS");
		lg.put("options.record.startstop","Record (start/stop)");
		lg.put("options.all.reset","All");
		lg.put("options.units","Units (km/h, mph)");
		lg.put("options.backlight","Backlight (on, off)");
		lg.put("options.language","Change Language");
		lg.put("options.colors","Change Color Scheme");
		lg.put("options.track.load", "Load Track");
		
		lg.put("reset","Reset");
		lg.put("devicelist","Select device");
		
		lg.put("rec.sendto","Send to");
		lg.put("rec.nodevice","No OBEX\nservice found");
		lg.put("rec.statistics","Statistics");
		// Hashtable keeps only the last value put for a key, so this entry is replaced by the
		// second rec.upload put further down.
		lg.put("rec.upload", "Upload");
		
		lg.put("wait","Please wait...");

		lg.put("stat.height","Altitude:\n ");
		lg.put("stat.heightmeters","Altitude difference:\n ");
		lg.put("stat.speed.max","Max. Speed:\n ");
		lg.put("stat.time","Time:\n ");
		lg.put("stat.distance","Distance:\n ");
		lg.put("stat.speed.avg","Avg. Speed:\n ");
		lg.put("stat.none","No Statistics\navailable");
		
		// Replaces the rec.upload entry put above, so the table ends up with this text.
		lg.put("rec.upload", "Upload to www.tracks.example");
		lg.put("rec.upload.form", "Upload");
		lg.put("rec.upload.desc", "Enter a title for this track and select whether it should be published for other users.\n\n");
		lg.put("rec.upload.title", "Title");
		lg.put("rec.upload.publish", "Publish track");
		lg.put("rec.upload.visit", "\n\nVisit www.tracks.example to manager your tracks.\nNotice: transmission costs may incur when uploading tracks.");
		
		lg.put("rec.login.title", "Login");
		lg.put("rec.login.desc", "Please enter your login for www.tracks.example. If you don't have a login you can register for free on www.tracks.example.");
		lg.put("rec.login.username", "E-Mail");
		lg.put("rec.login.password", "Password");
		lg.put("rec.login.password.save", "Save password");
		
		lg.put("rec.upload.uploading", "Uploading...");
		lg.put("rec.upload.waiting", "Waiting...");
		lg.put("rec.upload.uploaded", "Track uploaded");
		lg.put("rec.upload.invalid", "Track upload failed.\nTrack does not\ncontain valid data.");
		lg.put("rec.upload.login.failed", "Login failed.");
		lg.put("rec.upload.error.storage", "Could not read\ntrack from storage");
		lg.put("rec.upload.error.connection", "Connection error.\nPlease try again later.");
		lg.put("rec.upload.error", "Error while uploading.\nPlease try again later.");
		
		lg.put("location","Location");
		lg.put("n","N");
		lg.put("s","S");
		lg.put("w","W");
		lg.put("e","E");
	}
	
	/**
	 * Adds Italian third, at index 2, the index the second static block uses for Italian.
	 */
	private static void loadItalian()
	{
		Hashtable lg=italianTable;
		tables.addElement(lg);

		//general
		lg.put("about","Info");
		lg.put("about.text","Velox 2.1.1\n© 2009\nAlex Sample\n\nwww.tracks.example");
		
		lg.put("dist.daily","Distanza giornaliera");
		lg.put("dist.total","Distanza totale");
		lg.put("dist.reset?","Azzerare\ndistanza?");
		
		lg.put("time","Tempo");
		lg.put("time.reset?","Azzerare\ntempo?");
		lg.put("time.travel","Viaggio: ");
		lg.put("time.total","Completo: ");
		lg.put("time.current","Ora: ");
		
		lg.put("gps","GPS");
		lg.put("gps.error.1","GPS interno non\ndisponibile.\nControlli che GPS\nè attivato sul\ntelefono.");
		lg.put("gps.satellites","Satelliti: ");
		lg.put("gps.direction","Direzione: ");
		lg.put("gps.height","Altezza: ");
		lg.put("gps.search?","Cercare\nnuovo GPS?");
		lg.put("gps.searching","Cerco GPS...");
		lg.put("gps.notconnected","Nessuna\nconnessione\ncon GPS...");
		lg.put("yes","Si");
		lg.put("no","No");

		lg.put("options","Opzioni");
		lg.put("ok","OK");
		lg.put("cancel","Cancella");
		lg.put("back","Indietro");
		lg.put("quit","Termina");
		lg.put("quit?","Terminare\nVelox?");
		lg.put("rec.search","Cerco\nservizio OBEX...");
		lg.put("rec.send","Trasmetti via Bluetooth");
		lg.put("rec.sending","Trasmetto...");
		lg.put("rec.delete","Elimina");
		lg.put("rec.continue","Continua");
		lg.put("rec.marked","Posizione salvata");
		lg.put("rec.status","Ripresa: ");
		lg.put("rec.status.active","Attiva");
		lg.put("rec.status.inactive","Inattiva");
		lg.put("rec.started","Ripresa in\nprogresso");
		lg.put("rec.stopped","Ripresa in\nterminata");
		lg.put("rec.error","Ripresa\nfallita");
		lg.put("record","Ripresa");
		lg.put("options.recordings","Riprese");
		lg.put("record.size","Grandezza: ");
		lg.put("record.avail","Disponibile: ");
		lg.put("mode.metrical","km/h");
		lg.put("mode.imperial","mph");
		lg.put("average","Velocità media");
		lg.put("average.60","1 Min.: ");
		lg.put("average.300","5 Min.: ");
		lg.put("average.600","10 Min.: ");
		lg.put("average.1800","30 Min.: ");
		
		lg.put("options.map.show","Cartina");
		lg.put("options.dist.total.reset","Distanze totale");
		lg.put("options.dist.daily.reset","Distanza giornaliera");
		lg.put("options.time.reset","Tempo");
		lg.put("options.dist.total.reset.native","Azzera distanza totale");
		lg.put("options.dist.daily.reset.native","Azzera distanza giornaliera");
		lg.put("options.time.reset.native","Azzera tempo");
		lg.put("options.gps.new","Cerca GPS Bluetooth");
		lg.put("options.gps.internal","GPS interno");
		lg.put("options.record.startstop","Ripresa (start, stop)");
		lg.put("options.all.reset","Tutto");
		lg.put("options.units","Unità (km/h, mph)");
		lg.put("options.backlight","Luce (on, off)");
		lg.put("options.language","Cambia Lingua");
		lg.put("options.colors","Cambia Colori");
		lg.put("options.track.load", "Carica Percorso");
		
		lg.put("reset","Azzera");
		lg.put("devicelist","Seleziona");
		// As in the English table, this rec.upload entry is replaced by a later put of the same
		// key.
		lg.put("rec.upload", "Upload");
		
		lg.put("rec.sendto","Trasmetti a");
		lg.put("rec.nodevice","Nessun servizio\nOBEX trovato");
		lg.put("rec.statistics","Statistica");
		
		lg.put("wait","Attendere prego...");

		lg.put("stat.height","Altitudine:\n ");
		lg.put("stat.heightmeters","Differenza di alt.:\n ");
		lg.put("stat.speed.max","Velocità massima:\n ");
		lg.put("stat.time","Tempo:\n ");
		lg.put("stat.distance","Distanza:\n ");
		lg.put("stat.speed.avg","Velocità media:\n ");
		lg.put("stat.none","Nessuna statistica\ndisponibile");
		
		lg.put("rec.upload", "Upload to www.tracks.example");
		lg.put("rec.upload.form", "Upload");
		lg.put("rec.upload.desc", "Enter a title for this track and select whether it should be published for other users.\n\n");
		lg.put("rec.upload.title", "Title");
		lg.put("rec.upload.publish", "Publish track");
		lg.put("rec.upload.visit", "\n\nVisit www.tracks.example to manager your tracks.\nNotice: transmission costs may incur when uploading tracks.");
		
		lg.put("rec.login.title", "Login");
		lg.put("rec.login.desc", "Please enter your login for www.tracks.example. If you don't have a login you can register for free on www.tracks.example.");
		lg.put("rec.login.username", "E-Mail");
		lg.put("rec.login.password", "Password");
		lg.put("rec.login.password.save", "Save password");
		
		lg.put("rec.upload.uploading", "Uploading...");
		lg.put("rec.upload.waiting", "Waiting...");
		lg.put("rec.upload.uploaded", "Track uploaded");
		lg.put("rec.upload.invalid", "Track upload failed.\nTrack does not\ncontain valid data.");
		lg.put("rec.upload.login.failed", "Login failed.");
		lg.put("rec.upload.error.storage", "Could not read\ntrack from storage");
		lg.put("rec.upload.error.connection", "Connection error.\nPlease try again later.");
		lg.put("rec.upload.error", "Error while uploading.\nPlease try again later.");
		
		lg.put("location","Posizione");
		lg.put("n","N");
		lg.put("s","S");
		// West is abbreviated O in this table, while the other two tables use W.
		lg.put("w","O");
		lg.put("e","E");
	}
}
