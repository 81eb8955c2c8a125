/*
 * Supplies Polish text for the MapViewer message codes as a java.util.ListResourceBundle, so
 * ResourceBundle.getBundle can pick it when asked for the Polish locale of the family whose base
 * name is this class name without the "_pl" suffix. All of the text lives in one static two-column
 * table that is built once, when the class is initialized. The base class calls getContents the
 * first time it needs a key, copies the pairs into its own lookup map, and answers later getString
 * and getObject calls from that map. Keys this table does not hold are looked up in the parent
 * bundle, if one is set.
 */
package oracle.lbs.mapserver.core;

import java.util.ListResourceBundle;

/**
 Polish language resource bundle with the MapViewer messages.
*/
public class Messages_pl extends ListResourceBundle
{
  /**
   * Holds the key and message pairs, one inner array per message, with the code in the first slot
   * and the Polish text in the second. The field is static, so every instance shares one table,
   * and it is assigned only by the static initializer below. That initializer runs during class
   * initialization, which always finishes before a constructor or getContents can run, so
   * getContents never sees null here. ListResourceBundle requires every key to be a String and
   * every key and value to be non-null; a null in either slot makes the first lookup fail with a
   * NullPointerException.
   */
  static final Object[][] contents;
  /**
   * ResourceBundle.getBundle creates locale bundles by reflection and needs this public
   * no-argument constructor to do so. The constructor does no work because the table is static and
   * already filled. Removing it, or making it non-public while adding other constructors, would
   * stop the bundle from loading for the Polish locale, and getBundle would fall back to another
   * candidate bundle or throw MissingResourceException.
   */
  public Messages_pl()
  {
  }

  /**
   * Overrides the one abstract method of ListResourceBundle, which is how the base class gets the
   * pairs it serves. The base class calls this method when it first builds its lookup map, which
   * happens on the first key lookup or key listing, and keeps that map afterwards. As a result,
   * the order of rows does not change lookups. If two rows ever shared a key, the row loaded later
   * would replace the earlier one in that map.
   */
  @Override
  public Object[][] getContents()
  {
      // Returns the shared static table itself rather than a new array, so every call and every
      // instance gets the same reference. Worked example: getString("MAPVIEWER-09000") finds the
      // row whose first slot is that code and returns its second slot.
      // getString("MAPVIEWER-00083") finds no row, because codes in the 00001 group stop at 00082
      // and resume at 00101, so the lookup goes to the parent bundle and throws
      // MissingResourceException if no bundle in the chain has the key.
      return contents;
  }

  /**
   * Runs once, when the JVM initializes this class, and fills the table before any instance can
   * exist. A failure here would surface as an ExceptionInInitializerError, and the class would
   * then be unusable for the rest of the JVM's life.
   */
  static
  {
      contents = (new Object[][] {
      {
          "MAPVIEWER-00001", "W \u017c\u0105daniu nie znaleziono \u017cadnego parametru \"xml_request\"."
      }, {
          "MAPVIEWER-00002", "Nie uda\u0142o si\u0119 uzyska\u0107 wolnego konstruktora map (MapMaker). Prawdopodobnie serwer jest zaj\u0119ty."
      }, {
          "MAPVIEWER-00003", "Wyst\u0105pi\u0142 b\u0142\u0105d SQL podczas generowania mapy."
      }, {
          "MAPVIEWER-00004", "Nie mo\u017cna doda\u0107 predefiniowanego motywu."
      }, {
          "MAPVIEWER-00005", "B\u0142\u0105d podczas kompresowania danych RAW obrazu."
      }, {
          "MAPVIEWER-00006", "Nie podano miejsca, w kt\u00f3rym maj\u0105 by\u0107 zapisywane pliki obraz\u00f3w map."
      }, {
          "MAPVIEWER-00007", "Nie wygenerowano \u017cadnego obrazu mapy."
      }, {
          "MAPVIEWER-00008", "Nie mo\u017cna doda\u0107 motywu lokalnego."
      }, {
          "MAPVIEWER-00009", "Nie mo\u017cna doda\u0107 motywu JDBC."
      }, {
          "MAPVIEWER-00010", "B\u0142\u0105d podczas wczytywania pliku konfiguracji przegl\u0105darki map."
      }, {
          "MAPVIEWER-00011", "B\u0142\u0105d podczas tworzenia \u017ar\u00f3d\u0142a danych dla map."
      }, {
          "MAPVIEWER-00012", "B\u0142\u0105d podczas szyfrowania has\u0142a \u017ar\u00f3d\u0142a danych w pliku konfiguracyjnym."
      }, {
          "MAPVIEWER-00013", "Has\u0142a podawane w pliku konfiguracyjnym tekstem jawnym musz\u0105 by\u0107 poprzedzone znakiem \"!\" (wykrzyknik)."
      }, {
          "MAPVIEWER-00014", "B\u0142\u0105d podczas dodawania stylu MARKER spod adresu URL obrazu."
      }, {
          "MAPVIEWER-00015", "Nie mo\u017cna pobra\u0107 obrazu spod podanego adresu URL"
      }, {
          "MAPVIEWER-00016", "B\u0142\u0105d podczas pr\u00f3by wyczyszczenia pami\u0119ci podr\u0119cznej metadanych mapy."
      }, {
          "MAPVIEWER-00017", "Przegl\u0105darka map nie jest gotowa. Prosz\u0119 spr\u00f3bowa\u0107 p\u00f3\u017aniej."
      }, {
          "MAPVIEWER-00018", "B\u0142\u0105d podczas analizy sk\u0142adniowej \u017c\u0105dania mapy XML."
      }, {
          "MAPVIEWER-00019", "Podane \u017ar\u00f3d\u0142o danych nie istnieje."
      }, {
          "MAPVIEWER-00020", "Niepoprawne og\u00f3lne lub administracyjne \u017c\u0105danie XML."
      }, {
          "MAPVIEWER-00021", "W \u017c\u0105daniu XML nie podano \u017cadnego \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-00022", "Nie okre\u015blono pliku konfiguracyjnego."
      }, {
          "MAPVIEWER-00023", "Nie mo\u017cna znale\u017a\u0107 ani utworzy\u0107 \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-00024", "Zapytanie zabronione:"
      }, {
          "MAPVIEWER-00025", "Nie podano nazwy pliku konfiguracyjnego."
      }, {
          "MAPVIEWER-00026", "Nie mo\u017cna ustali\u0107 katalogu nadrz\u0119dnego pliku mapViewreConfig.xml."
      }, {
          "MAPVIEWER-00027", "Nie mo\u017cna utworzy\u0107 domy\u015blnego katalogu obraz\u00f3w: "
      }, {
          "MAPVIEWER-00028", "Nie mo\u017cna utworzy\u0107 katalogu dla obraz\u00f3w mapBuilder, poniewa\u017c ju\u017c istnieje plik o tej samej nazwie."
      }, {
          "MAPVIEWER-00029", "Nie mo\u017cna utworzy\u0107 katalogu dla obraz\u00f3w mapBuilder."
      }, {
          "MAPVIEWER-00030", "B\u0142\u0105d podczas tworzenia obiekt\u00f3w mapuj\u0105cych (Mappers)."
      }, {
          "MAPVIEWER-00031", "Nie mo\u017cna rozstrzygn\u0105\u0107 ID procesu wyspowego. Przegl\u0105darka map MapViewer zostanie uruchomiona w trybie jednoprocesowym."
      }, {
          "MAPVIEWER-00032", "Nie mo\u017cna utworzy\u0107 katalogu: "
      }, {
          "MAPVIEWER-00033", "Nie mo\u017cna doda\u0107 niestandardowego modu\u0142u wype\u0142niaj\u0105cego grafik\u0119."
      }, {
          "MAPVIEWER-00034", "Nie mo\u017cna utworzy\u0107 katalogu danych JavaDB."
      }, {
          "MAPVIEWER-00035", "W \u017ar\u00f3dle danych nie ma hosta jdbc_host."
      }, {
          "MAPVIEWER-00036", "W \u017ar\u00f3dle danych nie ma portu jdbc_port."
      }, {
          "MAPVIEWER-00037", "W \u017ar\u00f3dle danych nie ma identyfikatora jdbc_sid."
      }, {
          "MAPVIEWER-00038", "W \u017ar\u00f3dle danych nie ma u\u017cytkownika jdbc_user."
      }, {
          "MAPVIEWER-00039", "W \u017ar\u00f3dle danych nie ma has\u0142a jdbc_password."
      }, {
          "MAPVIEWER-00040", "Dostawca danych nieprzestrzennych musi mie\u0107 atrybut klasy."
      }, {
          "MAPVIEWER-00041", "Nie mo\u017cna utworzy\u0107 strumienia wyj\u015bciowego dziennika."
      }, {
          "MAPVIEWER-00042", "B\u0142\u0105d podczas pobierania nazw motyw\u00f3w."
      }, {
          "MAPVIEWER-00043", "B\u0142\u0105d podczas rozstrzygania ID proces\u00f3w."
      }, {
          "MAPVIEWER-00044", "B\u0142\u0105d podczas usuwania pliku blokady."
      }, {
          "MAPVIEWER-00045", "Uzyskane po\u0142\u0105czenie jest ju\u017c zamkni\u0119te."
      }, {
          "MAPVIEWER-00046", "Dostawca danych nieprzestrzennych musi mie\u0107 atrybut identyfikatora."
      }, {
          "MAPVIEWER-00047", "Nie uda\u0142o si\u0119 zarejestrowa\u0107 dostawcy danych nieprzestrzennych: "
      }, {
          "MAPVIEWER-00048", "Dostawca danych przestrzennych musi mie\u0107 atrybut identyfikatora."
      }, {
          "MAPVIEWER-00049", "Nie uda\u0142o si\u0119 zarejestrowa\u0107 dostawcy danych przestrzennych: "
      }, {
          "MAPVIEWER-00050", "Nie mo\u017cna utworzy\u0107 domy\u015blnego katalogu g\u0142\u00f3wnego pami\u0119ci podr\u0119cznej: "
      }, {
          "MAPVIEWER-00051", "Wyj\u0105tek podczas tworzenia domy\u015blnego katalogu g\u0142\u00f3wnego pami\u0119ci podr\u0119cznej: "
      }, {
          "MAPVIEWER-00052", "Niepoprawny domy\u015blny katalog g\u0142\u00f3wny pami\u0119ci podr\u0119cznej: "
      }, {
          "MAPVIEWER-00053", "Up\u0142yn\u0105\u0142 limit czasu oczekiwania na wolny konstruktor map (MapMaker)."
      }, {
          "MAPVIEWER-00054", "Nie mo\u017cna si\u0119 po\u0142\u0105czy\u0107 ze \u017ar\u00f3d\u0142em danych:"
      }, {
          "MAPVIEWER-00055", "Nie uda\u0142o si\u0119 zaakceptowa\u0107 wywo\u0142ania."
      }, {
          "MAPVIEWER-00056", "Nie uda\u0142o si\u0119 uzyska\u0107 \u017c\u0105dania mapy MapRequest."
      }, {
          "MAPVIEWER-00057", "Trzeba zdefiniowa\u0107 w\u0119ze\u0142 pocz\u0105tkowy dla najkr\u00f3tszej \u015bcie\u017cki."
      }, {
          "MAPVIEWER-00058", "Nie utworzono instancji \u017c\u0105dania map MapRequest."
      }, {
          "MAPVIEWER-00059", "Nie uda\u0142o si\u0119 uruchomi\u0107 przegl\u0105darki map Oracle MapViewer."
      }, {
          "MAPVIEWER-00060", "Nie mo\u017cna uruchomi\u0107 serwera JavaDB. Trzeba okre\u015bli\u0107 w\u0142a\u015bciwo\u015b\u0107 [derby.system.home]."
      }, {
          "MAPVIEWER-00061", "Nie uda\u0142o si\u0119 uruchomi\u0107 serwera JavaDB."
      }, {
          "MAPVIEWER-00062", "Brak funkcjonuj\u0105cej instancji serwera do zlikwidowania."
      }, {
          "MAPVIEWER-00063", "Nie rozpoznano typu \u017c\u0105dania. Musi to by\u0107: map_request, info_request, non_map_request lub wms_feature_info_request."
      }, {
          "MAPVIEWER-00064", "B\u0142\u0105d podczas zapisywania odpowiedzi xml do strumienia wyj\u015bciowego."
      }, {
          "MAPVIEWER-00065", "Nie mo\u017cna strumieniowa\u0107 danych graficznych w nieznanym formacie."
      }, {
          "MAPVIEWER-00066", "Napotkano pust\u0105 odpowied\u017a na \u017c\u0105danie info_request."
      }, {
          "MAPVIEWER-00067", "Napotkano pust\u0105 odpowied\u017a na \u017c\u0105danie GetFeatureInfo."
      }, {
          "MAPVIEWER-00068", "Niepoprawna posta\u0107 adres\u00f3w IP przy dodawaniu zakresu adres\u00f3w IP."
      }, {
          "MAPVIEWER-00069", "Nie mo\u017cna uzyska\u0107 ostatniej cyfry adresu IP."
      }, {
          "MAPVIEWER-00070", "Pocz\u0105tkowy adres IP jest wi\u0119kszy od adresu ko\u0144cowego."
      }, {
          "MAPVIEWER-00071", "Nie mo\u017cna uzyska\u0107 \u015bcie\u017cki zasobu dla /WEB-INF."
      }, {
          "MAPVIEWER-00072", "Nie znaleziono pliku mapViewerConfig.xml."
      }, {
          "MAPVIEWER-00073", "Dostawca danych przestrzennych musi mie\u0107 atrybut klasy."
      }, {
          "MAPVIEWER-00074", "Adres IP bie\u017c\u0105cego u\u017cytkownika nie jest dozwolony dla zlece\u0144 administracyjnych."
      }, {
          "MAPVIEWER-00075", "Tylko u\u017cytkownik \"admin\" mo\u017ce zobaczy\u0107 statystyki przegl\u0105darki MapViewer."
      }, {
          "MAPVIEWER-00076", "Tylko u\u017cytkownik \"admin\" mo\u017ce zobaczy\u0107 czo\u0142owe zapytania zwi\u0105zane z motywami."
      }, {
          "MAPVIEWER-00077", "Tylko u\u017cytkownik \"admin\" mo\u017ce zresetowa\u0107 czo\u0142owe zapytania zwi\u0105zane z motywami."
      }, {
          "MAPVIEWER-00078", "Tylko u\u017cytkownik \"admin\" mo\u017ce wykona\u0107 t\u0119 operacj\u0119."
      }, {
          "MAPVIEWER-00079", "Informacje zosta\u0142y zresetowane."
      }, {
          "MAPVIEWER-00080", "Brak atrybutu w \u017c\u0105daniu XML. "
      }, {
          "MAPVIEWER-00081", "Podany schemat nie by\u0142 zgodny ze schematem docelowego \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-00082", "Nie wygenerowano siatki UTFGrid."
      }, {
          "MAPVIEWER-00101", "\u017b\u0105danie mapy XML: wykryto niepoprawny element \"geoFeature\"."
      }, {
          "MAPVIEWER-00102", "\u017b\u0105danie mapy XML: wykryto niepoprawny element \"box\"."
      }, {
          "MAPVIEWER-00103", "\u017b\u0105danie mapy XML: element \"geoFeature\" musi mie\u0107 zdefiniowan\u0105 geometri\u0119."
      }, {
          "MAPVIEWER-00104", "\u017b\u0105danie mapy XML: wykryto niepoprawn\u0105 definicj\u0119 geometrii."
      }, {
          "MAPVIEWER-00105", "\u017b\u0105danie mapy XML: \"geoFeature\" nie obs\u0142uguje adresu pocztowego."
      }, {
          "MAPVIEWER-00106", "\u017b\u0105danie mapy XML: niepoprawna definicja motywu JDBC."
      }, {
          "MAPVIEWER-00107", "\u017b\u0105danie mapy XML: element \"center\" nie zawiera elementu podrz\u0119dnego \"geoFeature\"."
      }, {
          "MAPVIEWER-00108", "\u017b\u0105danie mapy XML: element \"center\" musi definiowa\u0107 atrybut \"size\" lub \"scale\"."
      }, {
          "MAPVIEWER-00109", "\u017b\u0105danie mapy XML: niepoprawna warto\u015b\u0107 rozmiaru lub skali mapy."
      }, {
          "MAPVIEWER-00110", "\u017b\u0105danie mapy XML: niepoprawna wysoko\u015b\u0107 i/lub szeroko\u015b\u0107 mapy."
      }, {
          "MAPVIEWER-00111", "\u017b\u0105danie mapy XML: niepoprawny zakres skali motywu (min./maks.)."
      }, {
          "MAPVIEWER-00112", "\u017b\u0105danie mapy XML: podano niepoprawny motyw WMS."
      }, {
          "MAPVIEWER-00113", "Odmowa zezwolenia na wykonanie tej operacji."
      }, {
          "MAPVIEWER-00114", "Niepoprawny typ dla parametru z dynamicznym wi\u0105zaniem."
      }, {
          "MAPVIEWER-00115", "list_predefined_themes: Nie znaleziono mapy podstawowej dla warstwy s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-00116", "list_predefined_themes: Nie znaleziono warstwy s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04000", "Niepowodzenie \u017c\u0105dania administracyjnego."
      }, {
          "MAPVIEWER-04001", "Nie uda\u0142o si\u0119 zaktualizowa\u0107 stanu zadania administracyjnego."
      }, {
          "MAPVIEWER-04002", "Nie uda\u0142o si\u0119 uzyska\u0107 po\u0142\u0105czenia z baz\u0105 danych."
      }, {
          "MAPVIEWER-04003", "Nie uda\u0142o si\u0119 uzyska\u0107 instancji serwera MapCacheServer."
      }, {
          "MAPVIEWER-04004", "Nie uda\u0142o si\u0119 uzyska\u0107 instancji konfiguracji CacheInstanceConfig."
      }, {
          "MAPVIEWER-04005", "B\u0142\u0105d w CalculateDirtyTileThread."
      }, {
          "MAPVIEWER-04006", "B\u0142\u0105d podczas pobierania wierszy tabeli zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04007", "Nie uda\u0142o si\u0119 wstawi\u0107 do tabeli zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04008", "Nie uda\u0142o si\u0119 zaktualizowa\u0107 stanu tabeli dziennika."
      }, {
          "MAPVIEWER-04009", "Nie uda\u0142o si\u0119 zaktualizowa\u0107 tabeli dziennika."
      }, {
          "MAPVIEWER-04010", "Nie uda\u0142o si\u0119 uzyska\u0107 instancji konfiguracji CacheInstanceConfig."
      }, {
          "MAPVIEWER-04011", "B\u0142\u0105d podczas aktualizacji zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04012", "B\u0142\u0105d podczas pobierania wierszy z tabeli zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04013", "Nie uda\u0142o si\u0119 zaktualizowa\u0107 stanu tabeli zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04014", "Nie uda\u0142o si\u0119 zaktualizowa\u0107 tabeli zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04015", "Typ zadania nie jest obs\u0142ugiwany."
      }, {
          "MAPVIEWER-04016", "B\u0142\u0105d podczas resetowania uszkodzonych zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04017", "B\u0142\u0105d podczas od\u015bwie\u017cania zmienionych s\u0105siaduj\u0105cych map!"
      }, {
          "MAPVIEWER-04018", "B\u0142\u0105d podczas czyszczenia zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04019", "B\u0142\u0105d podczas ponownego wykorzystywania zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04020", "Nie mo\u017cna utworzy\u0107 pliku rozmiaru pami\u0119ci podr\u0119cznej."
      }, {
          "MAPVIEWER-04021", "B\u0142\u0105d podczas zapisu obrazu (saveImage): obraz jest pusty!"
      }, {
          "MAPVIEWER-04022", "B\u0142\u0105d podczas \u0142adowania konfiguracji warstw s\u0105siaduj\u0105cych map z bazy danych."
      }, {
          "MAPVIEWER-04023", "Pusta definicja bazy danych warstw s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04024", "Niepoprawny domy\u015blny katalog g\u0142\u00f3wny pami\u0119ci podr\u0119cznej:"
      }, {
          "MAPVIEWER-04025", "Nie mo\u017cna utworzy\u0107 strumienia wyj\u015bciowego dziennika."
      }, {
          "MAPVIEWER-04026", "B\u0142\u0105d podczas analizy sk\u0142adniowej definicji instancji pami\u0119ci podr\u0119cznej:"
      }, {
          "MAPVIEWER-04027", "B\u0142\u0105d w w\u0105tku obliczania zmienionych s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04028", "Nie uda\u0142o si\u0119 zapisa\u0107 obiektu CLOB w bazie danych."
      }, {
          "MAPVIEWER-04029", "Nie mo\u017cna wyznaczy\u0107 szeroko\u015bci partycji."
      }, {
          "MAPVIEWER-04030", "Nie mo\u017cna zinterpretowa\u0107 macierzy s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-04031", "Mapa s\u0105siaduj\u0105ca jest spoza zakresu."
      }, {
          "MAPVIEWER-04032", "Nie znaleziono instancji serwera. Czy serwer MapTileServer zosta\u0142 prawid\u0142owo uruchomiony?"
      }, {
          "MAPVIEWER-04033", "!!! Zamkni\u0119cie serwera Oracle MapTileServer. !!!"
      }, {
          "MAPVIEWER-04034", "Nie mo\u017cna strumieniowa\u0107 danych graficznych w nieznanym formacie."
      }, {
          "MAPVIEWER-04035", "B\u0142\u0105d podczas strumieniowania danych obrazu."
      }, {
          "MAPVIEWER-06000", "B\u0142\u0105d wewn\u0119trzny Oracle Maps. Wi\u0119cej informacji mo\u017cna znale\u017a\u0107 w pliku dziennika aplikacji mapviewer."
      }, {
          "MAPVIEWER-06001", "Niepoprawna warto\u015b\u0107 szeroko\u015bci FOI."
      }, {
          "MAPVIEWER-06002", "Niepoprawna warto\u015b\u0107 wysoko\u015bci FOI."
      }, {
          "MAPVIEWER-06003", "Niepoprawna warto\u015b\u0107 \"ratX\" FOI."
      }, {
          "MAPVIEWER-06004", "Niepoprawna warto\u015b\u0107 \"ratY\" FOI."
      }, {
          "MAPVIEWER-06005", "Niepoprawna warto\u015b\u0107 pola ograniczaj\u0105cego FOI."
      }, {
          "MAPVIEWER-06006", "B\u0142\u0105d podczas wype\u0142niania FOI. "
      }, {
          "MAPVIEWER-06007", "B\u0142\u0105d podczas wype\u0142niania FIG."
      }, {
          "MAPVIEWER-06008", "B\u0142\u0105d podczas wype\u0142niania POI."
      }, {
          "MAPVIEWER-06009", "B\u0142\u0105d podczas przetwarzania \u017c\u0105dania FOI."
      }, {
          "MAPVIEWER-06010", "Nie mo\u017cna uzyska\u0107 (z bazy danych) informacji o cechach stylu."
      }, {
          "MAPVIEWER-06011", "Nieobs\u0142ugiwany typ \u017c\u0105dania FOI."
      }, {
          "MAPVIEWER-06012", "Niepoprawny numer wersji FOI."
      }, {
          "MAPVIEWER-06013", "Niepoprawny numer \"gtype\" FIG."
      }, {
          "MAPVIEWER-06014", "Nie znaleziono stylu FOI."
      }, {
          "MAPVIEWER-06015", "Brakuj\u0105ca nazwa pami\u0119ci podr\u0119cznej map dla motywu ograniczaj\u0105cego FOI."
      }, {
          "MAPVIEWER-06016", "Obs\u0142uga motywu JDBC typu FOI jest wy\u0142\u0105czona dla podanego \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-06017", "Zadanie administracyjne tworzenia s\u0105siaduj\u0105cych map: Nie znaleziono warstwy s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-06018", "Nie mo\u017cna odczyta\u0107 z perspektywy USER_SDO_TILE_ADMIN_TASKS."
      }, {
          "MAPVIEWER-06019", "Niepoprawny system SRS (Spatial Referencing System). Przyczyn\u0105 mo\u017ce by\u0107 niepoprawny SRID albo brak dost\u0119pnego po\u0142\u0105czenia z baz\u0105 danych, potrzebnego do pobrania danych SRS"
      }, {
          "MAPVIEWER-06020", "Niepoprawna nazwa warstwy s\u0105siaduj\u0105cych map. Kropka \".\" nie jest dozwolona w nazwach warstw s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-06021", "Nazwa warstwy s\u0105siaduj\u0105cych map ma warto\u015b\u0107 Null. Nie mo\u017cna utworzy\u0107 warstwy s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-06022", "Nie mo\u017cna za\u0142adowa\u0107 klasy adaptera \u017ar\u00f3d\u0142a map."
      }, {
          "MAPVIEWER-06023", "Nie mo\u017cna zaktualizowa\u0107 konfiguracji warstwy s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-06024", "Musi by\u0107 zdefiniowana klauzula <internal_map_source> albo <external_map_source>"
      }, {
          "MAPVIEWER-06025", "Brak definicji stopni powi\u0119kszenia."
      }, {
          "MAPVIEWER-06026", "Brak definicji systemu wsp\u00f3\u0142rz\u0119dnych."
      }, {
          "MAPVIEWER-06027", "Klasa adaptera \u017ar\u00f3d\u0142a map ma warto\u015b\u0107 Null."
      }, {
          "MAPVIEWER-06028", "Nazwa w\u0142a\u015bciwo\u015bci jest pusta (ma warto\u015b\u0107 Null) i jest pomijana."
      }, {
          "MAPVIEWER-06029", "Niepoprawna definicja wysoko\u015bci/szeroko\u015bci mapy s\u0105siaduj\u0105cej."
      }, {
          "MAPVIEWER-06030", "Niepoprawna definicja stopni powi\u0119kszenia."
      }, {
          "MAPVIEWER-06031", "Nie mo\u017cna wykona\u0107 sk\u0142adniowej analizy definicji wsp\u00f3\u0142rz\u0119dnych."
      }, {
          "MAPVIEWER-06032", "\u0179r\u00f3d\u0142o danych nie mo\u017ce mie\u0107 warto\u015bci Null."
      }, {
          "MAPVIEWER-06033", "Mapa podstawowa nie mo\u017ce mie\u0107 warto\u015bci Null dla wewn\u0119trznego \u017ar\u00f3d\u0142a map."
      }, {
          "MAPVIEWER-06034", "\u0179r\u00f3d\u0142o danych nie istnieje."
      }, {
          "MAPVIEWER-06035", "Mapa podstawowa nie istnieje."
      }, {
          "MAPVIEWER-06036", "MapTileServer nie jest got\u00f3w. Prosz\u0119 spr\u00f3bowa\u0107 p\u00f3\u017aniej."
      }, {
          "MAPVIEWER-06037", "Aby mo\u017cna by\u0142o wykona\u0107 to zadanie, trzeba si\u0119 zalogowa\u0107 jako u\u017cytkownik admin."
      }, {
          "MAPVIEWER-06038", "Nie ca\u0142a skala; definicje tile_width i tile_height mog\u0105 by\u0107 puste."
      }, {
          "MAPVIEWER-06039", "Nie s\u0105 dost\u0119pne \u017cadne informacje o konwersji jednostki danych mapy. Nie mo\u017cna utworzy\u0107 regu\u0142 dotycz\u0105cych siatki."
      }, {
          "MAPVIEWER-06040", "Serwer s\u0105siaduj\u0105cych map jest zamykany."
      }, {
          "MAPVIEWER-06041", "Niepoprawny stopie\u0144 powi\u0119kszenia."
      }, {
          "MAPVIEWER-06042", "Przegl\u0105darka MapViewer nie jest gotowa."
      }, {
          "MAPVIEWER-06043", "Nie mo\u017cna uzyska\u0107 dost\u0119pu do konfiguracji warstwy s\u0105siaduj\u0105cych map zawartej (konfiguracji) w bazie danych."
      }, {
          "MAPVIEWER-06044", "S\u0105siaduj\u0105ca mapa nie jest poprawnie okre\u015blona w \u017c\u0105daniu ustawienia s\u0105siaduj\u0105co."
      }, {
          "MAPVIEWER-06045", "Nie mo\u017cna utworzy\u0107 katalogu."
      }, {
          "MAPVIEWER-06046", "Nie mo\u017cna wstawi\u0107 konfiguracji warstwy s\u0105siaduj\u0105cych map do bazy danych."
      }, {
          "MAPVIEWER-06047", "Nie znaleziono warstwy s\u0105siaduj\u0105cych map."
      }, {
          "MAPVIEWER-06048", "Nie mo\u017cna za\u0142adowa\u0107 pliku jar adaptera do bazy danych."
      }, {
          "MAPVIEWER-06049", "W \u017c\u0105daniu brakuje znacznika <map_tile_server_admin_request>."
      }, {
          "MAPVIEWER-06050", "W \u017c\u0105daniu brakuje definicji warstwy s\u0105siaduj\u0105cych map. "
      }, {
          "MAPVIEWER-06051", "Nieznany typ \u017c\u0105dania."
      }, {
          "MAPVIEWER-06052", "B\u0142\u0105d podczas analizy sk\u0142adniowej \u017c\u0105dania XML."
      }, {
          "MAPVIEWER-06053", "Nie podano stopnia powi\u0119kszenia lub skali b\u0105d\u017a warto\u015bci te s\u0105 niepoprawne."
      }, {
          "MAPVIEWER-06054", "W \u017c\u0105daniu brakuje definicji lokalizacji mapy s\u0105siaduj\u0105cej. Musi by\u0107 podany kod siatki mapy s\u0105siaduj\u0105cej albo wsp\u00f3\u0142rz\u0119dne (tx,ty) lokalizacji."
      }, {
          "MAPVIEWER-06055", "W \u017c\u0105daniu brakuje definicji lokalizacji lub rozmiaru mapy. Musi by\u0107 podane pole ograniczaj\u0105ce map\u0119 (bbox) albo \u015brodek mapy (cx,cy) i rozmiar mapy (width,height)."
      }, {
          "MAPVIEWER-06056", "Niepoprawna definicja pola ograniczaj\u0105cego."
      }, {
          "MAPVIEWER-06057", "Ju\u017c istnieje warstwa map s\u0105siaduj\u0105cych maj\u0105ca t\u0119 sam\u0105 nazw\u0119. "
      }, {
          "MAPVIEWER-06058", "Nie mo\u017cna wstawi\u0107 konfiguracji motywu s\u0105siaduj\u0105cych map do bazy danych."
      }, {
          "MAPVIEWER-06059", "Nie mo\u017cna zaktualizowa\u0107 konfiguracji motywu s\u0105siaduj\u0105cych map w bazie danych."
      }, {
          "MAPVIEWER-06060", "Brak nazwy warstwy s\u0105siaduj\u0105cych map przegl\u0105darki map MapViewer dla zewn\u0119trznej warstwy s\u0105siaduj\u0105cych map z dost\u0119pem do nich po stronie klienta."
      }, {
          "MAPVIEWER-06061", "Nieobs\u0142ugiwane \u017c\u0105danie getTile lub getMap dla zewn\u0119trznej warstwy s\u0105siaduj\u0105cych map z dost\u0119pem do nich po stronie klienta."
      }, {
          "MAPVIEWER-06062", "Nie mo\u017cna rozstrzygn\u0105\u0107 stylu FOI: "
      }, {
          "MAPVIEWER-06063", "B\u0142\u0105d wype\u0142niania obrazu FIG!"
      }, {
          "MAPVIEWER-06064", "B\u0142\u0105d wype\u0142niania obrazu POI!"
      }, {
          "MAPVIEWER-06065", "Up\u0142yn\u0105\u0142 limit czasu oczekiwania na plik blokady foi_resolve.lock."
      }, {
          "MAPVIEWER-06066", "Napotkano pusty punkt wielokrotny."
      }, {
          "MAPVIEWER-07000", "B\u0142\u0105d weryfikacji \u017c\u0105dania strumieniowania z serwera danych."
      }, {
          "MAPVIEWER-07001", "Serwer MapViewer nie zezwala na dost\u0119p strumieniowany. Prosz\u0119 si\u0119 zwr\u00f3ci\u0107 do administratora serwera o sprawdzenie pliku konfiguracyjnego MapViewer."
      }, {
          "MAPVIEWER-07002", "\u0179r\u00f3d\u0142o danych nie zezwala na dost\u0119p strumieniowany. Prosz\u0119 si\u0119 zwr\u00f3ci\u0107 do administratora serwera o sprawdzenie pliku konfiguracyjnego MapViewer."
      }, {
          "MAPVIEWER-07003", "\u0179r\u00f3d\u0142o danych nie zezwala na dynamiczne zapytania klienta."
      }, {
          "MAPVIEWER-07004", "Nie mo\u017cna strumieniowa\u0107 motywu."
      }, {
          "MAPVIEWER-07005", "Niepoprawna warto\u015b\u0107 progowa upraszczania geometrii: musi si\u0119 zawiera\u0107 mi\u0119dzy 1 a 99."
      }, {
          "MAPVIEWER-07006", "Napotkano niepoprawne \u017ar\u00f3d\u0142o danych szablonu."
      }, {
          "MAPVIEWER-07007", "B\u0142\u0105d podczas odczytywania pliku danych json"
      }, {
          "MAPVIEWER-07008", "Parametry \u017c\u0105dania danych mapy maj\u0105ce warto\u015b\u0107 Null."
      }, {
          "MAPVIEWER-07009", "\u0179r\u00f3d\u0142o danych ma warto\u015b\u0107 Null."
      }, {
          "MAPVIEWER-07010", "Tabela bazy adnotacji ma warto\u015b\u0107 Null."
      }, {
          "MAPVIEWER-07011", "Kolumna tekstu adnotacji ma warto\u015b\u0107 Null."
      }, {
          "MAPVIEWER-07012", "Nie mo\u017cna za\u0142adowa\u0107 metadanych tekstu adnotacji"
      }, {
          "MAPVIEWER-07013", "Nazwa topologii nie zosta\u0142a zdefiniowana."
      }, {
          "MAPVIEWER-07014", "Je\u015bli zostanie zdefiniowana tabela topologii b\u0105d\u017a kolumna topologii, trzeba zdefiniowa\u0107 zar\u00f3wno tabel\u0119 topologii, jak i kolumn\u0119 topologii."
      }, {
          "MAPVIEWER-07015", "Niepoprawne \u017c\u0105danie edycji."
      }, {
          "MAPVIEWER-07016", "Niepoprawne \u017c\u0105danie utworzenia sesji edycji."
      }, {
          "MAPVIEWER-07017", "Nie znaleziono \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-07018", "Sesja edycji ju\u017c istnieje."
      }, {
          "MAPVIEWER-07019", "Sesja edycji z obs\u0142ug\u0105 wersji tworzy nazw\u0119 obszaru roboczego przekraczaj\u0105c\u0105 limit 30 znak\u00f3w."
      }, {
          "MAPVIEWER-07020", "Niepoprawne \u017c\u0105danie usuni\u0119cia sesji edycji."
      }, {
          "MAPVIEWER-07021", "Nie znaleziono sesji edycji."
      }, {
          "MAPVIEWER-07022", "Aby mo\u017cna by\u0142o zlikwidowa\u0107 sesj\u0119 edycji, jej trybem musi by\u0107 INACTIVE."
      }, {
          "MAPVIEWER-07023", "Niepoprawne \u017c\u0105danie usuni\u0119cia sesji."
      }, {
          "MAPVIEWER-07024", "Niepoprawne \u017c\u0105danie uzyskania definicji sesji edycji."
      }, {
          "MAPVIEWER-07025", "Nie mo\u017cna uzyska\u0107 definicji sesji edycji."
      }, {
          "MAPVIEWER-07026", "Niepoprawne \u017c\u0105danie wyczyszczenia sesji edycji z pami\u0119ci podr\u0119cznej."
      }, {
          "MAPVIEWER-07027", "Niepoprawne \u017c\u0105danie aktualizacji atrybut\u00f3w sesji edycji."
      }, {
          "MAPVIEWER-07028", "Nie mo\u017cna wykona\u0107 sk\u0142adniowej kodu GML obszaru."
      }, {
          "MAPVIEWER-07029", "W \u017c\u0105daniu brakuje wymaganych informacji dotycz\u0105cych \u015bcie\u017cki domeny."
      }, {
          "MAPVIEWER-07030", "Niepoprawne \u017c\u0105danie uzyskania danych warstwy sesji edycji."
      }, {
          "MAPVIEWER-07031", "W\u0119ze\u0142 minimalnego prostok\u0105ta ograniczaj\u0105cego musi definiowa\u0107 pobierany obszar."
      }, {
          "MAPVIEWER-07032", "W\u0119ze\u0142 minimalnego prostok\u0105ta ograniczaj\u0105cego jest pusty."
      }, {
          "MAPVIEWER-07033", "Warto\u015bci minimalnego prostok\u0105ta ograniczaj\u0105cego musz\u0105 si\u0119 sk\u0142ada\u0107 z 4 parametr\u00f3w."
      }, {
          "MAPVIEWER-07034", "Warto\u015bci minimalnego prostok\u0105ta ograniczaj\u0105cego musz\u0105 by\u0107 typu liczbowego."
      }, {
          "MAPVIEWER-07035", "Niepoprawne warto\u015bci minimalnego prostok\u0105ta ograniczaj\u0105cego."
      }, {
          "MAPVIEWER-07036", "Niezdefiniowany obszar dla sesji edycji."
      }, {
          "MAPVIEWER-07037", "Niepoprawny obszar dla sesji edycji."
      }, {
          "MAPVIEWER-07038", "Nie znaleziono warstwy sesji edycji."
      }, {
          "MAPVIEWER-07039", "Kolumna klucza warstwy sesji ma warto\u015b\u0107 Null."
      }, {
          "MAPVIEWER-07040", "Trzeba zdefiniowa\u0107 tabel\u0119 bazow\u0105 i kolumn\u0119 przestrzenn\u0105."
      }, {
          "MAPVIEWER-07041", "Niepoprawne \u017c\u0105danie rozpocz\u0119cia sesji edycji."
      }, {
          "MAPVIEWER-07042", "Sesja edycji ju\u017c si\u0119 znajduje w trybie ACTIVE. Prosz\u0119 j\u0105 najpierw zako\u0144czy\u0107."
      }, {
          "MAPVIEWER-07043", "Trzeba zdefiniowa\u0107 informacje o obszarze."
      }, {
          "MAPVIEWER-07044", "Niepoprawne \u017c\u0105danie zapisania warstwy sesji edycji."
      }, {
          "MAPVIEWER-07045", "Trzeba zdefiniowa\u0107 parametry warstwy."
      }, {
          "MAPVIEWER-07046", "Trzeba zdefiniowa\u0107 tabel\u0119 bazow\u0105 warstwy."
      }, {
          "MAPVIEWER-07047", "Trzeba zdefiniowa\u0107 kolumn\u0119 klucza warstwy."
      }, {
          "MAPVIEWER-07048", "Trzeba zdefiniowa\u0107 kolumn\u0119 przestrzenn\u0105 warstwy."
      }, {
          "MAPVIEWER-07049", "Trzeba zdefiniowa\u0107 typ przestrzenny warstwy."
      }, {
          "MAPVIEWER-07050", "Trzeba zdefiniowa\u0107 obszar roboczy warstwy."
      }, {
          "MAPVIEWER-07051", "\u017b\u0105danie XML nie zawiera \u017c\u0105dania do zapisania."
      }, {
          "MAPVIEWER-07052", "W\u0119ze\u0142 o warto\u015bci Null w kodzie XML obejmowanym analiz\u0105 sk\u0142adniow\u0105."
      }, {
          "MAPVIEWER-07053", "Nie mo\u017cna wykona\u0107 analizy sk\u0142adniowej elementu XML."
      }, {
          "MAPVIEWER-07054", "Obiekt przestrzenny ma warto\u015b\u0107 Null"
      }, {
          "MAPVIEWER-07055", "Atrybut ma warto\u015b\u0107 Null."
      }, {
          "MAPVIEWER-07056", "Niepoprawne \u017c\u0105danie zapisania modelu sesji edycji."
      }, {
          "MAPVIEWER-07057", "Aby mo\u017cna by\u0142o zapisa\u0107 model, trybem sesji edycji musi by\u0107 ACTIVE."
      }, {
          "MAPVIEWER-07058", "Trzeba zdefiniowa\u0107 nazw\u0119 modelu."
      }, {
          "MAPVIEWER-07059", "Trzeba zdefiniowa\u0107 typ przestrzenny modelu."
      }, {
          "MAPVIEWER-07060", "Typ przestrzenny modelu nie jest obs\u0142ugiwany."
      }, {
          "MAPVIEWER-07061", "Nie znaleziono w\u0119z\u0142a XML pierwotnych element\u00f3w topologii."
      }, {
          "MAPVIEWER-07062", "Trzeba zdefiniowa\u0107 nazw\u0119 warstwy."
      }, {
          "MAPVIEWER-07063", "Warstwa nie wyst\u0119puje w sesji edycji."
      }, {
          "MAPVIEWER-07064", "Warstwa nie jest edytowalna w sesji edycji."
      }, {
          "MAPVIEWER-07065", "Niepoprawny typ przestrzenny warstwy."
      }, {
          "MAPVIEWER-07066", "Niepoprawne \u017c\u0105danie zako\u0144czenia sesji edycji."
      }, {
          "MAPVIEWER-07067", "Niepoprawne \u017c\u0105danie operacji zwi\u0105zanej z geometri\u0105."
      }, {
          "MAPVIEWER-07068", "Niezdefiniowany typ operacji zwi\u0105zanej z geometri\u0105."
      }, {
          "MAPVIEWER-07069", "Niepoprawny typ operacji zwi\u0105zanej z geometri\u0105."
      }, {
          "MAPVIEWER-07070", "Nie mo\u017cna wykona\u0107 analizy sk\u0142adniowej w\u0119z\u0142a XML dla geometrii \u017ar\u00f3d\u0142owej."
      }, {
          "MAPVIEWER-07071", "Trzeba zdefiniowa\u0107 nazw\u0119 tabeli dla geometrii \u017ar\u00f3d\u0142owej."
      }, {
          "MAPVIEWER-07072", "Trzeba zdefiniowa\u0107 atrybut przestrzenny dla geometrii \u017ar\u00f3d\u0142owej."
      }, {
          "MAPVIEWER-07073", "Trzeba zdefiniowa\u0107 atrybut klucza dla geometrii \u017ar\u00f3d\u0142owej."
      }, {
          "MAPVIEWER-07074", "Trzeba zdefiniowa\u0107 warto\u015b\u0107 klucza dla geometrii \u017ar\u00f3d\u0142owej."
      }, {
          "MAPVIEWER-07075", "Nie mo\u017cna za\u0142adowa\u0107 geometrii \u017ar\u00f3d\u0142owej."
      }, {
          "MAPVIEWER-07076", "Nie mo\u017cna wykona\u0107 analizy sk\u0142adniowej w\u0119z\u0142a XML dla innych geometrii."
      }, {
          "MAPVIEWER-07077", "Nie mo\u017cna wykona\u0107 analizy sk\u0142adniowej w\u0119z\u0142a XML dla reprezentacji GML."
      }, {
          "MAPVIEWER-07078", "Trzeba zdefiniowa\u0107 nazw\u0119 tabeli dla geometrii."
      }, {
          "MAPVIEWER-07079", "Trzeba zdefiniowa\u0107 atrybut przestrzenny dla geometrii."
      }, {
          "MAPVIEWER-07080", "Trzeba zdefiniowa\u0107 atrybut klucza dla geometrii."
      }, {
          "MAPVIEWER-07081", "Trzeba zdefiniowa\u0107 warto\u015bci kluczy dla geometrii."
      }, {
          "MAPVIEWER-07082", "Nie mo\u017cna za\u0142adowa\u0107 geometrii."
      }, {
          "MAPVIEWER-07083", "Nie ma \u017cadnych innych zdefiniowanych geometrii, do kt\u00f3rych mo\u017cna by zastosowa\u0107 operacj\u0119."
      }, {
          "MAPVIEWER-07084", "Nie mo\u017cna wygenerowa\u0107 w\u0119z\u0142a XML dla reprezentacji GML."
      }, {
          "MAPVIEWER-07085", "Nie ma \u017cadnych innych zdefiniowanych geometrii do weryfikacji."
      }, {
          "MAPVIEWER-07086", "Niepoprawne \u017c\u0105danie dodania klucza g\u0142\u00f3wnego."
      }, {
          "MAPVIEWER-07087", "Trzeba zdefiniowa\u0107 atrybut nazwy tabeli."
      }, {
          "MAPVIEWER-07088", "Trzeba zdefiniowa\u0107 atrybut klucza g\u0142\u00f3wnego."
      }, {
          "MAPVIEWER-07089", "Niepoprawne \u017c\u0105danie uzyskania klucza g\u0142\u00f3wnego."
      }, {
          "MAPVIEWER-07090", "Niepoprawne \u017c\u0105danie w\u0142\u0105czenia obs\u0142ugi wersji."
      }, {
          "MAPVIEWER-07091", "Trzeba zdefiniowa\u0107 atrybut nazwy tabeli lub atrybut nazwy topologii."
      }, {
          "MAPVIEWER-07092", "Trzeba zdefiniowa\u0107 nazw\u0119 obszaru roboczego."
      }, {
          "MAPVIEWER-07093", "D\u0142ugo\u015b\u0107 nazwy obszaru roboczego przekracza limit 30 znak\u00f3w"
      }, {
          "MAPVIEWER-07094", "Niepoprawne \u017c\u0105danie sprawdzenia, czy jest w\u0142\u0105czona obs\u0142uga wersji tabeli."
      }, {
          "MAPVIEWER-07095", "Niepoprawne \u017c\u0105danie wy\u0142\u0105czenia obs\u0142ugi wersji."
      }, {
          "MAPVIEWER-07096", "Niepoprawne \u017c\u0105danie uzyskania konflikt\u00f3w obszaru roboczego."
      }, {
          "MAPVIEWER-07097", "Trzeba zdefiniowa\u0107 atrybut klucza."
      }, {
          "MAPVIEWER-07098", "Tabela nie ma w\u0142\u0105czonej obs\u0142ugi wersji."
      }, {
          "MAPVIEWER-07099", "Niepoprawne \u017c\u0105danie rozstrzygni\u0119cia konflikt\u00f3w obszaru roboczego."
      }, {
          "MAPVIEWER-07100", "Trzeba zdefiniowa\u0107 nazw\u0119 atrybutu."
      }, {
          "MAPVIEWER-07101", "Trzeba zdefiniowa\u0107 warto\u015b\u0107 potwierdzenia u\u017cycia obszaru roboczego."
      }, {
          "MAPVIEWER-07102", "Niepoprawna warto\u015b\u0107 potwierdzenia u\u017cycia obszaru roboczego."
      }, {
          "MAPVIEWER-07103", "Konflikt z obiektem przestrzennym o warto\u015bci Null."
      }, {
          "MAPVIEWER-07104", "Niepoprawne \u017c\u0105danie scalenia obszar\u00f3w roboczych."
      }, {
          "MAPVIEWER-07105", "Obszar roboczy sesji edycji jest w trybie LIVE i nie jest uwzgl\u0119dniany w konfliktach scalania."
      }, {
          "MAPVIEWER-07106", "Niepoprawne \u017c\u0105danie zablokowania wierszy topologii."
      }, {
          "MAPVIEWER-07107", "Trzeba zdefiniowa\u0107 atrybut nazwy topologii."
      }, {
          "MAPVIEWER-07108", "Brak parametr\u00f3w definiuj\u0105cych obszar pokrycia."
      }, {
          "MAPVIEWER-07109", "Niepoprawna warto\u015b\u0107 obszaru pokrycia."
      }, {
          "MAPVIEWER-07110", "Niepoprawne \u017c\u0105danie odblokowania wierszy topologii."
      }, {
          "MAPVIEWER-07111", "Niepoprawne \u017c\u0105danie sprawdzenia, czy obszar roboczy sesji edycji zosta\u0142 zmodyfikowany."
      }, {
          "MAPVIEWER-07112", "Obszar roboczy sesji edycji b\u0119d\u0105cy w trybie LIVE i nie jest uwzgl\u0119dniany w tym \u017c\u0105daniu."
      }, {
          "MAPVIEWER-07113", "Niepoprawne \u017c\u0105danie uzyskania zmodyfikowanych tabel dla obszaru roboczego."
      }, {
          "MAPVIEWER-07114", "Niepoprawne \u017c\u0105danie uzyskania zmodyfikowanych obszar\u00f3w roboczych dla tabeli."
      }, {
          "MAPVIEWER-07115", "Niepoprawne \u017c\u0105danie uzyskania zmodyfikowanych obszar\u00f3w roboczych dla topologii."
      }, {
          "MAPVIEWER-07116", "Niepoprawne \u017c\u0105danie uzyskania tabel funkcji topologii."
      }, {
          "MAPVIEWER-07117", "Niepoprawne \u017c\u0105danie uzyskania topologii dla tabeli funkcji."
      }, {
          "MAPVIEWER-07118", "Trzeba zdefiniowa\u0107 nazw\u0119 kolumny topologii."
      }, {
          "MAPVIEWER-07119", "Niepoprawne \u017c\u0105danie uzyskania nazw topologii."
      }, {
          "MAPVIEWER-07120", "Niepoprawne \u017c\u0105danie uzyskania nazw sieciowych."
      }, {
          "MAPVIEWER-07121", "Niepoprawne \u017c\u0105danie uzyskania relacji pierwotnych element\u00f3w topologii."
      }, {
          "MAPVIEWER-07122", "Trzeba zdefiniowa\u0107 atrybut identyfikatora elementu pierwotnego topologii."
      }, {
          "MAPVIEWER-07123", "Niepoprawna warto\u015b\u0107 elementu pierwotnego topologii."
      }, {
          "MAPVIEWER-07124", "Trzeba zdefiniowa\u0107 atrybut typu elementu pierwotnego topologii."
      }, {
          "MAPVIEWER-07125", "Niepoprawna warto\u015b\u0107 typu elementu pierwotnego topologii."
      }, {
          "MAPVIEWER-07126", "Niepoprawne \u017c\u0105danie uzyskania relacji obszar\u00f3w roboczych dla funkcji podrz\u0119dnej."
      }, {
          "MAPVIEWER-07127", "Trzeba zdefiniowa\u0107 atrybut identyfikatora podrz\u0119dnej warstwy topologii."
      }, {
          "MAPVIEWER-07128", "Niepoprawna warto\u015b\u0107 identyfikatora podrz\u0119dnej warstwy topologii."
      }, {
          "MAPVIEWER-07129", "Trzeba zdefiniowa\u0107 atrybut identyfikatora funkcji topologii."
      }, {
          "MAPVIEWER-07130", "Niepoprawna warto\u015b\u0107 identyfikatora funkcji topologii."
      }, {
          "MAPVIEWER-07131", "Niepoprawne \u017c\u0105danie uzyskania tabel z podzia\u0142em na wersje."
      }, {
          "MAPVIEWER-07132", "Niepoprawne \u017c\u0105danie uzyskania geometrycznych atrybut\u00f3w tabeli."
      }, {
          "MAPVIEWER-07133", "Niepoprawne \u017c\u0105danie uzyskania prostych atrybut\u00f3w tabeli."
      }, {
          "MAPVIEWER-07134", "Niepoprawne \u017c\u0105danie uzyskania metadanych tabel przestrzennych."
      }, {
          "MAPVIEWER-07135", "Nie mo\u017cna wykona\u0107 analizy sk\u0142adniowej wymaganych atrybut\u00f3w \u017c\u0105dania edycji."
      }, {
          "MAPVIEWER-07136", "\u0179r\u00f3d\u0142o danych nie jest edytowalne. Prosz\u0119 sprawdzi\u0107 definicj\u0119 w pliku konfiguracyjnym."
      }, {
          "MAPVIEWER-07137", "Trzeba zdefiniowa\u0107 nazw\u0119 sesji edycji."
      }, {
          "MAPVIEWER-07138", "Trzeba zdefiniowa\u0107 edytora (w\u0142a\u015bciciela) sesji edycji."
      }, {
          "MAPVIEWER-07139", "Nie mo\u017cna uzyska\u0107 g\u0142\u00f3wnej przyczyny."
      }, {
          "MAPVIEWER-07140", "Aby uzyska\u0107 dodatkowe szczeg\u00f3\u0142y, prosz\u0119 przejrze\u0107 dziennik serwera."
      }, {
          "MAPVIEWER-07141", "Niepoprawny parametr w \u017c\u0105daniu."
      }, {
          "MAPVIEWER-08000", "B\u0142\u0105d podczas zapisywania odpowiedzi xml do strumienia wyj\u015bciowego."
      }, {
          "MAPVIEWER-09000", "Pomy\u015blne wykonanie \u017c\u0105dania."
      }, {
          "MAPVIEWER-09001", "Wyst\u0105pi\u0142 problem podczas sk\u0142adniowej analizy odpowiedzi JSON; \u017c\u0105danie prawdopodobnie zosta\u0142o pomy\u015blnie wykonane."
      }, {
          "MAPVIEWER-09002", "Brak parametru \"ds\" (data source - \u017ar\u00f3d\u0142o danych)."
      }, {
          "MAPVIEWER-09003", "Na serwerze nie znaleziono pliku konfiguracyjnego."
      }, {
          "MAPVIEWER-09004", "Wyst\u0105pi\u0142 problem podczas odczytywania pliku konfiguracyjnego."
      }, {
          "MAPVIEWER-09005", "Plik konfiguracyjny ma niepoprawn\u0105 posta\u0107."
      }, {
          "MAPVIEWER-09006", "Do serwera nie wys\u0142ano definicji xml konfiguracji."
      }, {
          "MAPVIEWER-09007", "Plik konfiguracyjny zosta\u0142 zapisany."
      }, {
          "MAPVIEWER-09008", "Nie mo\u017cna zapisa\u0107 pliku konfiguracyjnego."
      }, {
          "MAPVIEWER-09009", "Podano niepoprawn\u0105 nazw\u0119 pliku konfiguracyjnego (dozwolone s\u0105 tylko MAPVIEWER, WMS i WMTS)."
      }, {
          "MAPVIEWER-09010", "Brak parametru \"file\" (mo\u017ce mie\u0107 warto\u015b\u0107 MAPVIEWER, WMS lub WMTS)."
      }, {
          "MAPVIEWER-09011", "Nie znaleziono \u017cadnych \u017ar\u00f3de\u0142 danych."
      }, {
          "MAPVIEWER-09012", "Parametr \"action\" jest niepoprawny; musi to by\u0107 DELETE lub CLEARCACHE."
      }, {
          "MAPVIEWER-09013", "Nie znaleziono podanego \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-09014", "Wyst\u0105pi\u0142 problem podczas usuwania \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-09015", "Wyst\u0105pi\u0142 problem podczas czyszczenia \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-09016", "Parametr \"action\" jest niepoprawny; musi to by\u0107 GET_TYPE lub GET_CONTENTS."
      }, {
          "MAPVIEWER-09017", "To jest \u017ar\u00f3d\u0142o danych Katalogu."
      }, {
          "MAPVIEWER-09018", "Wyst\u0105pi\u0142 problem podczas kasowania \u017ar\u00f3d\u0142a danych."
      }, {
          "MAPVIEWER-09019", "Nie mo\u017cna ustali\u0107 lokalizacji pliku dziennika."
      }, {
          "MAPVIEWER-09020", "Nie znaleziono dziennika. Nie mo\u017cna znale\u017a\u0107 pliku dziennika albo jest on pusty."
      }, {
          "MAPVIEWER-09021", "Nie warstw s\u0105siaduj\u0105cych map"
      }, {
          "MAPVIEWER-09022", "Prawdopodobnie aplikacja MapViewer nie zosta\u0142a pomy\u015blnie zainicjalizowana."
      }, {
          "MAPVIEWER-09023", "Wyst\u0105pi\u0142 problem podczas tworzenia warstwy s\u0105siaduj\u0105cej."
      }, {
          "MAPVIEWER-09024", "Wyst\u0105pi\u0142 problem podczas aktualizowania warstwy s\u0105siaduj\u0105cej."
      }, {
          "MAPVIEWER-09025", "Wyst\u0105pi\u0142 problem podczas usuwania warstwy s\u0105siaduj\u0105cej."
      }, {
          "MAPVIEWER-09026", "Wyst\u0105pi\u0142 problem podczas prze\u0142\u0105czania warstwy s\u0105siaduj\u0105cej do trybu online."
      }, {
          "MAPVIEWER-09027", "Wyst\u0105pi\u0142 problem podczas prze\u0142\u0105czania warstwy s\u0105siaduj\u0105cej do trybu offline."
      }, {
          "MAPVIEWER-09028", "Parametr \"action\" jest niepoprawny; musi to by\u0107 SET_OFFLINE, SET_ONLINE, DELETE, UPDATE lub CREATE."
      }, {
          "MAPVIEWER-09029", "Nie znaleziono podanej warstwy s\u0105siaduj\u0105cej."
      }, {
          "MAPVIEWER-09030", "Oczekiwanie na uruchomienie aplikacji MapViewer."
      }, {
          "MAPVIEWER-09031", "Parametr \"type\" jest niepoprawny; musi to by\u0107 MAPPERS, THEMES lub VERSION."
      }, {
          "MAPVIEWER-09032", "Informacje zosta\u0142y zresetowane."
      }, {
          "MAPVIEWER-09033", "Wyst\u0105pi\u0142 problem podczas restartowania aplikacji MapViewer."
      }, {
          "MAPVIEWER-09034", "Parametr \"type\" jest niepoprawny; musi to by\u0107 QUERY lub MAPVIEWER."
      }, {
          "MAPVIEWER-09035", "Wyst\u0105pi\u0142 problem podczas wyszukiwania modeli przestrzennych."
      }, {
          "MAPVIEWER-09036", "Wyst\u0105pi\u0142 problem podczas pobierania tabel przestrzennych."
      }, {
          "MAPVIEWER-09037", "Nie znaleziono informacji o atrybutach tabeli."
      }, {
          "MAPVIEWER-09038", "Nie znaleziono \u017cadnych motyw\u00f3w."
      }, {
          "MAPVIEWER-09039", "Nie znaleziono podanego motywu."
      }, {
          "MAPVIEWER-09040", "Parametr \"action\" jest niepoprawny; musi to by\u0107 IS_ONLINE lub GET_TYPE."
      }, {
          "MAPVIEWER-09041", "Informacje o operacji zosta\u0142y pomy\u015blnie pobrane."
      }, {
          "MAPVIEWER-09042", "Parametr \"action\" jest niepoprawny; musi to by\u0107 PREFETCH, CLEAR, REFRESH, EXPORT, CHECK_STATUS lub VIEW_ALL_STATUS."
      }, {
          "MAPVIEWER-09043", "Brak parametru \"zoom_levels\"."
      }, {
          "MAPVIEWER-09044", "Parametr \"zoom_levels\" jest niepoprawny."
      }, {
          "MAPVIEWER-09045", "Parametr \"zoom_levels\" ma niepoprawny format."
      }, {
          "MAPVIEWER-09046", "Brak parametru \"rectangle\"."
      }, {
          "MAPVIEWER-09047", "Parametr \"rectangle\" ma niepoprawny format."
      }, {
          "MAPVIEWER-09048", "Operacja zosta\u0142a pomy\u015blnie przes\u0142ana."
      }, {
          "MAPVIEWER-09049", "Nie uda\u0142o si\u0119 przes\u0142a\u0107 operacji ustawienia map s\u0105siaduj\u0105co."
      }
    });
  }
}
