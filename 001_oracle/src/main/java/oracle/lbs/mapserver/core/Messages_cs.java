/*
 * Supplies Czech text for the MapViewer message keys through the standard ResourceBundle
 * mechanism, so a lookup with a Czech locale can resolve a key such as "MAPVIEWER-00001" to its
 * Czech sentence. ResourceBundle.getBundle finds this class by the "_cs" suffix on the bundle's
 * base name. ListResourceBundle then calls getContents, turns the returned key/value pairs into
 * its own lookup table and answers getString or getObject calls from that table. Keys not found
 * here are passed on to the parent bundle in the lookup chain. The only state is the static
 * contents array, which every instance of the class shares.
 */
package oracle.lbs.mapserver.core;

import java.util.ListResourceBundle;

/**
 * Czech translation of the MapViewer messages.
 */
public class Messages_cs extends ListResourceBundle
{
  /**
   * Hands the key/value table to ListResourceBundle, which reads it when the first lookup is made
   * on this bundle and builds its internal map from it. Later lookups use that map, so editing the
   * array after the first lookup has no effect on answers already cached. Each row must be exactly
   * {String key, Object value}. The library throws NullPointerException while loading if any key
   * or value is null, and ClassCastException if a key is not a String. If two rows share a key,
   * the later row replaces the earlier one in the map.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a new array, so every bundle instance
    // reads the same rows.
    return contents;
  }

  static final Object[][] contents =
  {
     {"MAPVIEWER-00001", "V po\u017eadavku nebyl nalezen \u017e\u00e1dn\u00fd parametr  'xml_request'."},

     {"MAPVIEWER-00002", "Nelze z\u00edskat voln\u00fd MapMaker. Server je zanepr\u00e1zdn\u011bn?"},

     {"MAPVIEWER-00003", "P\u0159i generov\u00e1n\u00ed mapy do\u0161lo k chyb\u011b SQL."},

     {"MAPVIEWER-00004", "Nelze p\u0159idat p\u0159eddefinovan\u00e9 t\u00e9ma."},

     {"MAPVIEWER-00005", "P\u0159i komprimaci prvotn\u00edch dat obr\u00e1zku do\u0161lo k chyb\u011b."},

     {"MAPVIEWER-00006", "Nen\u00ed zad\u00e1no m\u00edsto pro ulo\u017een\u00ed soubor\u016f mapov\u00fdch obr\u00e1zk\u016f."},

     {"MAPVIEWER-00007", "Nebyl generov\u00e1n \u017e\u00e1dn\u00fd mapov\u00fd obr\u00e1zek."},

     {"MAPVIEWER-00008", "Nelze p\u0159idat m\u00edstn\u00ed t\u00e9ma."},

     {"MAPVIEWER-00009", "Nelze p\u0159idat t\u00e9ma JDBC."},

     {"MAPVIEWER-00010", "P\u0159i na\u010d\u00edt\u00e1n\u00ed konfigura\u010dn\u00edho souboru aplikace MapViewer do\u0161lo k chyb\u011b."},

     {"MAPVIEWER-00011", "P\u0159i vytv\u00e1\u0159en\u00ed zdroje dat mapy do\u0161lo k chyb\u011b."},

     {"MAPVIEWER-00012", "Do\u0161lo k chyb\u011b p\u0159i ukr\u00fdv\u00e1n\u00ed hesel datov\u00e9ho zdroje v konfigura\u010dn\u00edm souboru."},

     {"MAPVIEWER-00013", "P\u0159ed \u010dist\u011b textov\u00fdmi hesly v konfigura\u010dn\u00edm souboru mus\u00ed b\u00fdt znak ! (vyk\u0159i\u010dn\u00edk)."},

     {"MAPVIEWER-00014", "Do\u0161lo k chyb\u011b p\u0159i p\u0159id\u00e1v\u00e1n\u00ed stylu MARKER z URL obr\u00e1zku."},

     {"MAPVIEWER-00015", "Nelze na\u010d\u00edst obr\u00e1zek ze zadan\u00e9 adresy URL."},

     {"MAPVIEWER-00016", "Do\u0161lo k chyb\u011b p\u0159i pokusu o vymaz\u00e1n\u00ed pam\u011bti cache pro metadata mapov\u00e1n\u00ed."},

     {"MAPVIEWER-00017", "MapViewer nen\u00ed p\u0159ipraven. Opakujte pokus pozd\u011bji."},

     {"MAPVIEWER-00018", "Do\u0161lo k chyb\u011b p\u0159i syntaktick\u00e9 anal\u00fdze zadan\u00e9ho po\u017eadavku na mapov\u00e1n\u00ed XML."},

     {"MAPVIEWER-00019", "Zadan\u00fd zdroj dat neexistuje."},

     {"MAPVIEWER-00020", "Neplatn\u00fd obecn\u00fd nebo administrativn\u00ed po\u017eadavek XML."},

     {"MAPVIEWER-00021", "V po\u017eadavku XML nen\u00ed zad\u00e1n zdroj dat."},

     {"MAPVIEWER-00022", "Soubor konfigurace nen\u00ed zad\u00e1n."},

     {"MAPVIEWER-00023", "Nelze naj\u00edt nebo vytvo\u0159it zdroj dat."},

     {"MAPVIEWER-00024", "Zak\u00e1zan\u00fd dotaz:"},

     {"MAPVIEWER-00025", "N\u00e1zev souboru konfigurace nebyl zad\u00e1n."},

     {"MAPVIEWER-00026", "Nepoda\u0159ilo se ur\u010dit nad\u0159\u00edzen\u00fd adres\u00e1\u0159 souboru mapViewreConfig.xml."},

     {"MAPVIEWER-00027", "Nelze vytvo\u0159it v\u00fdchoz\u00ed adres\u00e1\u0159 obr\u00e1zk\u016f: "},

     {"MAPVIEWER-00028", "Nelze vytvo\u0159it adres\u00e1\u0159 pro obr\u00e1zky mapBuilder, proto\u017ee adres\u00e1\u0159 se stejn\u00fdm n\u00e1zvem ji\u017e existuje."},

     {"MAPVIEWER-00029", "Nelze vytvo\u0159it adres\u00e1\u0159 pro obr\u00e1zky mapBuilder."},

     {"MAPVIEWER-00030", "Chyba p\u0159i vytv\u00e1\u0159en\u00ed mapova\u010d\u016f."},

     {"MAPVIEWER-00031", "ID ostrovn\u00edho procesu nelze analyzovat. MapViewer bude spu\u0161t\u011bn v re\u017eimu jedin\u00e9ho procesu."},

     {"MAPVIEWER-00032", "Nelze vytvo\u0159it adres\u00e1\u0159: "},

     {"MAPVIEWER-00033", "Nelze p\u0159idat vlastn\u00ed modul pro zobrazov\u00e1n\u00ed obr\u00e1zk\u016f."},

     {"MAPVIEWER-00034", "Nelze vytvo\u0159it datov\u00fd adres\u00e1\u0159 javaDB: "},

     {"MAPVIEWER-00035", "V datov\u00e9m zdroji sch\u00e1z\u00ed \u00fadaj jdbc_host."},

     {"MAPVIEWER-00036", "V datov\u00e9m zdroji sch\u00e1z\u00ed \u00fadaj jdbc_port."},

     {"MAPVIEWER-00037", "V datov\u00e9m zdroji sch\u00e1z\u00ed \u00fadaj jdbc_sid."},

     {"MAPVIEWER-00038", "V datov\u00e9m zdroji sch\u00e1z\u00ed \u00fadaj jdbc_user."},

     {"MAPVIEWER-00039", "V datov\u00e9m zdroji sch\u00e1z\u00ed \u00fadaj jdbc_password."},

     {"MAPVIEWER-00040", "Poskytovatel neprostorov\u00fdch dat mus\u00ed m\u00edt atribut class."},

     {"MAPVIEWER-00041", "Nelze vytvo\u0159it v\u00fdstupn\u00ed tok protokolu."},

     {"MAPVIEWER-00042", "Chyba p\u0159i na\u010d\u00edt\u00e1n\u00ed n\u00e1zv\u016f t\u00e9mat."},

     {"MAPVIEWER-00043", "Chyba p\u0159i analyzov\u00e1n\u00ed ID proces\u016f."},

     {"MAPVIEWER-00044", "Chyba p\u0159i odstra\u0148ov\u00e1n\u00ed souboru z\u00e1mku."},

     {"MAPVIEWER-00045", "Z\u00edskan\u00e9 p\u0159ipojen\u00ed ji\u017e je zav\u0159eno."},

     {"MAPVIEWER-00046", "Poskytovatel neprostorov\u00fdch dat mus\u00ed m\u00edt atribut ID."},

     {"MAPVIEWER-00047", "Chyba p\u0159i registraci poskytovatele neprostorov\u00fdch dat: "},

     {"MAPVIEWER-00048", "Poskytovatel prostorov\u00fdch (spatial) dat mus\u00ed m\u00edt atribut ID."},

     {"MAPVIEWER-00049", "Chyba p\u0159i registraci poskytovatele prostorov\u00fdch (spatial) dat: "},

     {"MAPVIEWER-00050", "Nelze vytvo\u0159it v\u00fdchoz\u00ed ko\u0159enov\u00fd adres\u00e1\u0159 pam\u011bti cache: "},

     {"MAPVIEWER-00051", "V\u00fdjimka p\u0159i vytv\u00e1\u0159en\u00ed v\u00fdchoz\u00edho ko\u0159enov\u00e9ho adres\u00e1\u0159e pam\u011bti cache: "},

     {"MAPVIEWER-00052", "Neplatn\u00fd v\u00fdchoz\u00ed ko\u0159enov\u00fd adres\u00e1\u0159 pam\u011bti cache: "},

     {"MAPVIEWER-00053", "Vypr\u0161el \u010dasov\u00fd limit \u010dek\u00e1n\u00ed na voln\u00fd MapMaker."},

     {"MAPVIEWER-00054", "Nelze se p\u0159ipojit k datov\u00e9mu zdroji:"},

     {"MAPVIEWER-00055", "Nelze p\u0159ijmout vol\u00e1n\u00ed."},

     {"MAPVIEWER-00056", "Nezda\u0159ilo se z\u00edskat MapRequest."},

     {"MAPVIEWER-00057", "Po\u010d\u00e1te\u010dn\u00ed uzel nejkrat\u0161\u00ed cesty mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-00058", "Instance MapRequest nen\u00ed vytvo\u0159ena."},

     {"MAPVIEWER-00059", "Spu\u0161t\u011bn\u00ed aplikace Oracle MapViewer SELHALO."},

     {"MAPVIEWER-00060", "Nelze spustit server javaDB. Mus\u00ed b\u00fdt zad\u00e1na vlastnost [derby.system.home]."},

     {"MAPVIEWER-00061", "Selhalo spu\u0161t\u011bn\u00ed serveru JavaDB."},

     {"MAPVIEWER-00062", "Neexistuje \u017e\u00e1dn\u00e1 \u017eiv\u00e1 instance serveru, kterou by \u0161lo zni\u010dit."},

     {"MAPVIEWER-00063", "Typ po\u017eadavku nebyl rozpozn\u00e1n. Mus\u00ed to b\u00fdt jedna z t\u011bchto hodnot: map_request, info_request, non_map_request nebo wms_feature_info_request."},

     {"MAPVIEWER-00064", "Chyba p\u0159i z\u00e1pisu odpov\u011bdi XML do v\u00fdstupn\u00edho toku."},

     {"MAPVIEWER-00065", "Nelze vys\u00edlat tok obrazov\u00fdch dat s nezn\u00e1m\u00fdm form\u00e1tem."},

     {"MAPVIEWER-00066", "Byla zji\u0161t\u011bna pr\u00e1zdn\u00e1 odpov\u011b\u010f na info_request."},

     {"MAPVIEWER-00067", "Byla zji\u0161t\u011bna pr\u00e1zdn\u00e1 odpov\u011b\u010f na po\u017eadavek GetFeatureInfo."},

     {"MAPVIEWER-00068", "Neplatn\u00e1 forma adres(y) IP p\u0159i p\u0159id\u00e1v\u00e1n\u00ed rozsahu IP."},

     {"MAPVIEWER-00069", "Nelze zjistit posledn\u00ed \u010d\u00edslici v IP adrese."},

     {"MAPVIEWER-00070", "Po\u010d\u00e1te\u010dn\u00ed IP adresa je v\u011bt\u0161\u00ed ne\u017e koncov\u00e1 IP adresa."},

     {"MAPVIEWER-00071", "Nelze na\u010d\u00edst cestu zdroje pro /WEB-INF."},

     {"MAPVIEWER-00072", "Nelze naj\u00edt soubor mapViewerConfig.xml."},

     {"MAPVIEWER-00073", "Poskytovatel prostorov\u00fdch (spatial) dat mus\u00ed m\u00edt atribut class."},

     {"MAPVIEWER-00074", "Va\u0161e IP adresa nen\u00ed povolena pro po\u017eadavek spr\u00e1vce."},

     {"MAPVIEWER-00075", "Statistiku prohl\u00ed\u017ee\u010de map m\u016f\u017ee zobrazit pouze spr\u00e1vce."},

     {"MAPVIEWER-00076", "Dotazy na nej\u010dast\u011bj\u0161\u00ed t\u00e9mata m\u016f\u017ee zobrazit pouze spr\u00e1vce."},

     {"MAPVIEWER-00077", "Dotazy na nej\u010dast\u011bj\u0161\u00ed t\u00e9mata m\u016f\u017ee resetovat pouze spr\u00e1vce."},

     {"MAPVIEWER-00078", "Tuto operaci m\u016f\u017ee prov\u00e9st pouze spr\u00e1vce."},

     {"MAPVIEWER-00079", "Informace byly resetov\u00e1ny."},

     {"MAPVIEWER-00080", "Chyb\u011bj\u00edc\u00ed atribut v po\u017eadavku XML. "},

     {"MAPVIEWER-00081", "Zadan\u00e9 sch\u00e9ma neodpov\u00edd\u00e1 sch\u00e9matu c\u00edlov\u00e9ho datov\u00e9ho zdroje."},

     {"MAPVIEWER-00082", "Nen\u00ed generov\u00e1n UTFGrid."},


     {"MAPVIEWER-00101", "Po\u017eadavek XML na mapov\u00e1n\u00ed: nalezen neplatn\u00fd element 'geoFeature'."},

     {"MAPVIEWER-00102", "Po\u017eadavek XML na mapov\u00e1n\u00ed: nalezen neplatn\u00fd element 'box'."},

     {"MAPVIEWER-00103", "Po\u017eadavek XML na mapov\u00e1n\u00ed: element 'geoFeature' mus\u00ed m\u00edt definovanou geometrii."},

     {"MAPVIEWER-00104", "Po\u017eadavek XML na mapov\u00e1n\u00ed: byla nalezena neplatn\u00e1 definice geometrie."},

     {"MAPVIEWER-00105", "Po\u017eadavek XML na mapov\u00e1n\u00ed: element 'geoFeature' nepodporuje po\u0161tovn\u00ed adresu."},

     {"MAPVIEWER-00106", "Po\u017eadavek XML na mapov\u00e1n\u00ed: neplatn\u00e1 definice t\u00e9matu JDBC."},

     {"MAPVIEWER-00107", "Po\u017eadavek XML na mapov\u00e1n\u00ed: element 'center' neobsahuje pod\u0159\u00edzen\u00fd element 'geoFeature'."},

     {"MAPVIEWER-00108", "Po\u017eadavek XML na mapov\u00e1n\u00ed: element 'center' mus\u00ed definovat atribut 'size' nebo 'scale'."},

     {"MAPVIEWER-00109", "Po\u017eadavek XML na mapov\u00e1n\u00ed: neplatn\u00e1 hodnota velikosti nebo m\u011b\u0159\u00edtka mapy."},

     {"MAPVIEWER-00110", "Po\u017eadavek XML na mapov\u00e1n\u00ed: neplatn\u00e1 v\u00fd\u0161ka/\u0161\u00ed\u0159ka mapy."},

     {"MAPVIEWER-00111", "Po\u017eadavek XML na mapov\u00e1n\u00ed: neplatn\u00fd rozsah m\u011b\u0159\u00edtka (min/max) t\u00e9matu."},

     {"MAPVIEWER-00112", "Po\u017eadavek XML na mapov\u00e1n\u00ed: zad\u00e1no neplatn\u00e9 t\u00e9ma WMS."},

     {"MAPVIEWER-00113", "Pro tuto operaci nebylo ud\u011bleno opr\u00e1vn\u011bn\u00ed."},

     {"MAPVIEWER-00114", "Neplatn\u00fd typ pro dynamick\u00fd parametr v\u00e1z\u00e1n\u00ed."},

     {"MAPVIEWER-00115", "list_predefined_themes: Pro vrstvu dla\u017edic mapy nebyla nalezena \u017e\u00e1dn\u00e1 z\u00e1kladn\u00ed mapa."},

     {"MAPVIEWER-00116", "list_predefined_themes: Nebyla nalezena vrstva dla\u017edic mapy."},

     {"MAPVIEWER-04000", "Po\u017eadavek spr\u00e1vy selhal."},

     {"MAPVIEWER-04001", "Nepoda\u0159ilo se aktualizovat status \u00falohy spr\u00e1vy."},

     {"MAPVIEWER-04002", "Nepoda\u0159ilo se z\u00edskat p\u0159ipojen\u00ed k datab\u00e1zi."},

     {"MAPVIEWER-04003", "Nepoda\u0159ilo se z\u00edskat instanci MapCacheServer."},

     {"MAPVIEWER-04004", "Nepoda\u0159ilo se z\u00edskat instanci CacheInstanceConfig."},

     {"MAPVIEWER-04005", "Chyba ve v\u00fdpo\u010dtu CalculateDirtyTileThread."},

     {"MAPVIEWER-04006", "Chyba p\u0159i na\u010d\u00edt\u00e1n\u00ed \u0159\u00e1dk\u016f tabulky zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04007", "Chyba p\u0159i vlo\u017een\u00ed do tabulky zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04008", "Nepoda\u0159ilo se aktualizovat status tabulky protokolu."},

     {"MAPVIEWER-04009", "Selh\u00e1n\u00ed p\u0159i aktualizaci tabulky protokolu."},

     {"MAPVIEWER-04010", "Nepoda\u0159ilo se z\u00edskat instanci CacheInstanceConfig."},

     {"MAPVIEWER-04011", "Chyba p\u0159i aktualizaci zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04012", "Chyba p\u0159i na\u010d\u00edt\u00e1n\u00ed \u0159\u00e1dk\u016f z tabulky zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04013", "Selh\u00e1n\u00ed p\u0159i aktualizaci statusu tabulky zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04014", "Selh\u00e1n\u00ed p\u0159i aktualizaci tabulky zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04015", "Typ \u00falohy nen\u00ed podporov\u00e1n."},

     {"MAPVIEWER-04016", "Chyba p\u0159i obnoven\u00ed nezda\u0159en\u00fdch zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04017", "Chyba p\u0159i obnoven\u00ed zm\u011bn\u011bn\u00fdch dla\u017edic!"},

     {"MAPVIEWER-04018", "Chyba p\u0159i vymaz\u00e1n\u00ed zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04019", "Chyba p\u0159i recyklaci zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04020", "Nelze vytvo\u0159it soubor velikosti pam\u011bti cache."},

     {"MAPVIEWER-04021", "Chyba v metod\u011b saveImage: obr\u00e1zek je pr\u00e1zdn\u00fd!"},

     {"MAPVIEWER-04022", "Chyba p\u0159i na\u010d\u00edt\u00e1n\u00ed konfigurace vrstvy dla\u017edic mapy z datab\u00e1ze."},

     {"MAPVIEWER-04023", "Pr\u00e1zdn\u00e1 definice vrstvy dla\u017edic mapy v datab\u00e1zi."},

     {"MAPVIEWER-04024", "Neplatn\u00fd v\u00fdchoz\u00ed ko\u0159enov\u00fd adres\u00e1\u0159 pam\u011bti cache:"},

     {"MAPVIEWER-04025", "Nelze vytvo\u0159it v\u00fdstupn\u00ed tok protokolu."},

     {"MAPVIEWER-04026", "Chyba p\u0159i syntaktick\u00e9 anal\u00fdze definice instance pam\u011bti cache:"},

     {"MAPVIEWER-04027", "Chyba p\u0159i v\u00fdpo\u010dtu vl\u00e1kna zm\u011bn\u011bn\u00fdch dla\u017edic."},

     {"MAPVIEWER-04028", "Selhal z\u00e1pis CLOB do datab\u00e1ze."},

     {"MAPVIEWER-04029", "Nelze ur\u010dit \u0161\u00ed\u0159ku odd\u00edlu."},

     {"MAPVIEWER-04030", "ID m\u0159\u00ed\u017eky dla\u017edic nelze interpretovat."},

     {"MAPVIEWER-04031", "Dla\u017edice je mimo rozsah."},

     {"MAPVIEWER-04032", "Nebyla nalezena instance serveru. Byl MapTileServer spr\u00e1vn\u011b spu\u0161t\u011bn?"},

     {"MAPVIEWER-04033", "!!! Server Oracle MapTileServer byl ukon\u010den. !!!"},

      {"MAPVIEWER-04034", "Nelze vys\u00edlat tok obrazov\u00fdch dat s nezn\u00e1m\u00fdm form\u00e1tem."},

      {"MAPVIEWER-04035", "Chyba p\u0159i vys\u00edl\u00e1n\u00ed toku data obr\u00e1zk\u016f."},


     {"MAPVIEWER-06000", "Intern\u00ed chyba aplikace Oracle Maps. V\u00edce informac\u00ed naleznete v souboru protokolu prohl\u00ed\u017ee\u010de map."},

     {"MAPVIEWER-06001", "Hodnota \u0161\u00ed\u0159ky FOI nen\u00ed platn\u00e1."},

     {"MAPVIEWER-06002", "Hodnota v\u00fd\u0161ky FOI nen\u00ed platn\u00e1."},

     {"MAPVIEWER-06003", "Hodnota ratX FOI nen\u00ed platn\u00e1."},

     {"MAPVIEWER-06004", "Hodnota ratY FOI nen\u00ed platn\u00e1."},

     {"MAPVIEWER-06005", "Hodnota ohrani\u010duj\u00edc\u00edho okna FOI je chybn\u00e1."},

     {"MAPVIEWER-06006", "Chyba p\u0159i zobrazov\u00e1n\u00ed FOI. "},

     {"MAPVIEWER-06007", "Chyba p\u0159i zobrazov\u00e1n\u00ed FIG."},

     {"MAPVIEWER-06008", "Chyba p\u0159i zobrazov\u00e1n\u00ed POI."},

     {"MAPVIEWER-06009", "Chyba p\u0159i zpracov\u00e1n\u00ed po\u017eadavku FOI."},

     {"MAPVIEWER-06010", "Z datab\u00e1ze nelze z\u00edskat informace o stylech."},

     {"MAPVIEWER-06011", "Nepodporovan\u00fd typ po\u017eadavku FOI."},

     {"MAPVIEWER-06012", "Nespr\u00e1vn\u00e9 \u010d\u00edslo verze FOI."},

     {"MAPVIEWER-06013", "Nespr\u00e1vn\u00e9 \u010d\u00edslo atributu 'gtype' FIG."},

     {"MAPVIEWER-06014", "Styl FOI nebyl nalezen."},

     {"MAPVIEWER-06015", "U ohrani\u010duj\u00edc\u00edho t\u00e9matu FOI chyb\u00ed n\u00e1zev pam\u011bti cache pro mapy."},

     {"MAPVIEWER-06016", "Pro dan\u00fd datov\u00fd zdroj byla deaktivov\u00e1na podpora FOI JDBC zalo\u017een\u00e9 na t\u00e9matech."},

     {"MAPVIEWER-06017", "Administrativn\u00ed \u00faloha vytvo\u0159en\u00ed dla\u017edic: Nebyla nalezena vrstva dla\u017edic mapy."},

     {"MAPVIEWER-06018", "Z pohledu USER_SDO_TILE_ADMIN_TASKS nelze \u010d\u00edst."},

     {"MAPVIEWER-06019", "Neplatn\u00fd syst\u00e9m SRS (prostorov\u00fd referen\u010dn\u00ed syst\u00e9m). To m\u016f\u017ee b\u00fdt zp\u016fsobeno neplatn\u00fdm identifik\u00e1torem SRID nebo t\u00edm, \u017ee nen\u00ed k dispozici p\u0159ipojen\u00ed k datab\u00e1zi pro na\u010dten\u00ed \u00fadaj\u016f o syst\u00e9mu SRS"},

     {"MAPVIEWER-06020", "Neplatn\u00fd n\u00e1zev vrstvy dla\u017edic mapy. V n\u00e1zvu vrstvy dla\u017edic mapy nejsou povoleny znaky \".\"."},

     {"MAPVIEWER-06021", "N\u00e1zev vrstvy dla\u017edic mapy m\u00e1 hodnotu null. Nelze vytvo\u0159it vrstvu dla\u017edic mapy."},

     {"MAPVIEWER-06022", "Nelze na\u010d\u00edst t\u0159\u00eddu adapt\u00e9ru pro zdroj map."},

     {"MAPVIEWER-06023", "Nelze aktualizovat konfiguraci vrstvy dla\u017edic mapy v datab\u00e1zi."},

     {"MAPVIEWER-06024", "Mus\u00ed b\u00fdt definov\u00e1na bu\u010f klauzule <internal_map_source>, nebo klauzule <external_map_source>"},

     {"MAPVIEWER-06025", "Chyb\u00ed definice \u00farovn\u00ed zv\u011bt\u0161en\u00ed."},

     {"MAPVIEWER-06026", "Chyb\u00ed definice syst\u00e9mu sou\u0159adnic."},

     {"MAPVIEWER-06027", "T\u0159\u00edda adapt\u00e9ru pro zdroj map m\u00e1 hodnotu null."},

     {"MAPVIEWER-06028", "N\u00e1zev vlastnosti je pr\u00e1zdn\u00fd (null) a je ignorov\u00e1n."},

     {"MAPVIEWER-06029", "Neplatn\u00e1 definice \u0161\u00ed\u0159ky/v\u00fd\u0161ky zobrazen\u00ed uspo\u0159\u00e1d\u00e1n\u00ed"},

     {"MAPVIEWER-06030", "Nespr\u00e1vn\u00e1 definice \u00farovn\u00ed zv\u011bt\u0161en\u00ed."},

     {"MAPVIEWER-06031", "Nelze prov\u00e9st syntaktickou anal\u00fdzu definice sou\u0159adnic."},

     {"MAPVIEWER-06032", "Zdroj dat nem\u016f\u017ee m\u00edt hodnotu null."},

     {"MAPVIEWER-06033", "Pro vnit\u0159n\u00ed zdroj map nesm\u00ed m\u00edt z\u00e1kladn\u00ed mapa hodnotu null."},

     {"MAPVIEWER-06034", "Zdroj dat neexistuje."},

     {"MAPVIEWER-06035", "Z\u00e1kladn\u00ed mapa neexistuje."},

     {"MAPVIEWER-06036", "Server MapTileServer nen\u00ed p\u0159ipraven. Opakujte pokus pozd\u011bji."},

     {"MAPVIEWER-06037", "Pro proveden\u00ed t\u00e9to \u00falohy se mus\u00edte p\u0159ihl\u00e1sit jako u\u017eivatel typu spr\u00e1vce."},

     {"MAPVIEWER-06038", "Definice alespo\u0148 jednoho z parametr\u016f m\u011b\u0159\u00edtko, \u0161\u00ed\u0159ka_uspo\u0159\u00e1d\u00e1n\u00ed a v\u00fd\u0161ka_uspo\u0159\u00e1d\u00e1n\u00ed mus\u00ed b\u00fdt nepr\u00e1zdn\u00e1."},

     {"MAPVIEWER-06039", "Nen\u00ed k dispozici \u017e\u00e1dn\u00e1 informace pro konverzi datov\u00fdch jednotek mapy. Nelze vytvo\u0159it m\u011b\u0159\u00edtka s\u00edt\u011b."},

     {"MAPVIEWER-06040", "Prob\u00edh\u00e1 vypnut\u00ed serveru dla\u017edic map!"},

     {"MAPVIEWER-06041", "Neplatn\u00e1 \u00farove\u0148 zv\u011bt\u0161en\u00ed."},

     {"MAPVIEWER-06042", "Aplikace MapViewer nen\u00ed p\u0159ipravena."},

     {"MAPVIEWER-06043", "Nelze z\u00edskat p\u0159\u00edstup ke konfiguraci vrstvy dla\u017edic mapy v datab\u00e1zi."},

     {"MAPVIEWER-06044", "Dla\u017edice mapy nen\u00ed spr\u00e1vn\u011b zad\u00e1na v po\u017eadavku na dla\u017edici."},

     {"MAPVIEWER-06045", "Nelze vytvo\u0159it adres\u00e1\u0159. "},

     {"MAPVIEWER-06046", "Do datab\u00e1ze nelze vlo\u017eit konfiguraci vrstvy dla\u017edic mapy."},

     {"MAPVIEWER-06047", "Nelze nal\u00e9zt vrstvu dla\u017edic mapy."},

     {"MAPVIEWER-06048", "Do datab\u00e1ze nelze na\u010d\u00edst soubor archivu Java pro adapt\u00e9ry."},

     {"MAPVIEWER-06049", "V po\u017eadavku chyb\u00ed zna\u010dka <map_tile_server_admin_request>."},

     {"MAPVIEWER-06050", "V po\u017eadavku chyb\u00ed definice vrstvy dla\u017edic mapy. "},

     {"MAPVIEWER-06051", "Nezn\u00e1m\u00fd typ po\u017eadavku."},

     {"MAPVIEWER-06052", "Chyba p\u0159i syntaktick\u00e9 anal\u00fdze po\u017eadavku xml."},

     {"MAPVIEWER-06053", "\u00darove\u0148 zv\u011bt\u0161en\u00ed nebo m\u011b\u0159\u00edtko nen\u00ed zad\u00e1no nebo je neplatn\u00e9."},

     {"MAPVIEWER-06054", "V po\u017eadavku chyb\u00ed definice um\u00edst\u011bn\u00ed v uspo\u0159\u00e1d\u00e1n\u00ed. Mus\u00ed b\u00fdt zad\u00e1n bu\u010f dan\u00fd k\u00f3d v s\u00edti uspo\u0159\u00e1d\u00e1n\u00ed, nebo sou\u0159adnice (tx,ty) um\u00edst\u011bn\u00ed v uspo\u0159\u00e1d\u00e1n\u00ed ."},

     {"MAPVIEWER-06055", "V po\u017eadavku chyb\u00ed definice um\u00edst\u011bn\u00ed/velikosti mapy. Mus\u00ed b\u00fdt zad\u00e1no bu\u010f ohrani\u010duj\u00edc\u00ed okno mapy (bbox), nebo st\u0159ed mapy (cx,cy) s velikost\u00ed mapy (\u0161\u00ed\u0159ka, v\u00fd\u0161ka)."},

     {"MAPVIEWER-06056", "Neplatn\u00e1 definice hrani\u010dn\u00edho r\u00e1me\u010dku."},

     {"MAPVIEWER-06057", "Vrstva dla\u017edic mapy stejn\u00e9ho jm\u00e9na ji\u017e existuje. "},

     {"MAPVIEWER-06058", "Do datab\u00e1ze nelze vlo\u017eit konfiguraci motivu dla\u017edic."},

     {"MAPVIEWER-06059", "V datab\u00e1zi nelze aktualizovat konfiguraci motivu dla\u017edic."},

     {"MAPVIEWER-06060", "Sch\u00e1z\u00ed n\u00e1zev vrstvy dla\u017edic aplikace MapViewer pro extern\u00ed vrstvu dla\u017edic s p\u0159\u00edstupem ke dla\u017edic\u00edm ze strany klientu."},

     {"MAPVIEWER-06061", "Metoda getTile nebo getMap nen\u00ed podporov\u00e1na pro extern\u00ed vrstvu dla\u017edic s p\u0159\u00edstupem ke dla\u017edic\u00edm ze strany klientu."},

     {"MAPVIEWER-06062", "Nelze vyhodnotit styl FOI: "},

     {"MAPVIEWER-06063", "Do\u0161lo k chyb\u011b p\u0159i vykreslen\u00ed obr\u00e1zku FIG."},

     {"MAPVIEWER-06064", "Do\u0161lo k chyb\u011b p\u0159i vykreslen\u00ed obr\u00e1zku POI."},

     {"MAPVIEWER-06065", "Vypr\u0161el \u010dasov\u00fd limit \u010dek\u00e1n\u00ed na soubor z\u00e1mku foi_resolve.lock."},

     {"MAPVIEWER-06066", "Byl zji\u0161t\u011bn pr\u00e1zdn\u00fd v\u00edceprvkov\u00fd bod."},

     {"MAPVIEWER-07000", "Chyba ov\u011b\u0159en\u00ed po\u017eadavku p\u0159en\u00e1\u0161en\u00ed dat serveru."},

     {"MAPVIEWER-07001", "Server MapViewer nepovolil p\u0159\u00edstup k p\u0159en\u00e1\u0161en\u00ed dat. Po\u017e\u00e1dejte spr\u00e1vce serveru, aby zkontroloval konfigura\u010dn\u00ed soubor MapViewer."},

     {"MAPVIEWER-07002", "Datov\u00fd zdroj nepovolil p\u0159\u00edstup k p\u0159en\u00e1\u0161en\u00ed dat. Po\u017e\u00e1dejte spr\u00e1vce serveru, aby zkontroloval konfigura\u010dn\u00ed soubor MapViewer."},

     {"MAPVIEWER-07003", "Datov\u00fd zdroj nepovolil dotazy dynamick\u00e9ho klientu."},

     {"MAPVIEWER-07004", "Nelze prov\u00e1d\u011bt p\u0159enos dat t\u00e9matu."},

     {"MAPVIEWER-07005", "Neplatn\u00e1 mezn\u00ed hodnota zjednodu\u0161en\u00ed geometrie: mus\u00ed b\u00fdt mezi 1 a 99."},

     {"MAPVIEWER-07006", "Zji\u0161t\u011bna neplatn\u00e1 \u0161ablona datov\u00e9ho zdroje."},

     {"MAPVIEWER-07007", "Chyba p\u0159i \u010dten\u00ed datov\u00e9ho souboru json."},

     {"MAPVIEWER-07008", "Parametry po\u017eadavku dat mapy s hodnotou null."},

     {"MAPVIEWER-07009", "Datov\u00fd zdroj m\u00e1 hodnotu null."},

     {"MAPVIEWER-07010", "Anotace z\u00e1kladn\u00ed tabulky m\u00e1 hodnotu null."},

     {"MAPVIEWER-07011", "Textov\u00fd sloupec anotace m\u00e1 hodnotu null."},

     {"MAPVIEWER-07012", "Nelze na\u010d\u00edst metadata textu anotace."},

     {"MAPVIEWER-07013", "N\u00e1zev topologie nen\u00ed definov\u00e1n."},

     {"MAPVIEWER-07014", "Jak tabulka topologie, tak i sloupec topologie mus\u00ed b\u00fdt definov\u00e1ny, je-li definov\u00e1n jeden z nich."},

     {"MAPVIEWER-07015", "Neplatn\u00fd po\u017eadavek na \u00fapravu."},

     {"MAPVIEWER-07016", "Neplatn\u00fd po\u017eadavek na vytvo\u0159en\u00ed relace \u00faprav."},

     {"MAPVIEWER-07017", "Nelze naj\u00edt datov\u00fd zdroj."},

     {"MAPVIEWER-07018", "Relace \u00faprav ji\u017e existuje."},

     {"MAPVIEWER-07019", "Relace \u00faprav s histori\u00ed verz\u00ed vytv\u00e1\u0159\u00ed n\u00e1zev pracovn\u00edho prostoru, kter\u00fd p\u0159ekra\u010duje limit 30 znak\u016f."},

     {"MAPVIEWER-07020", "Neplatn\u00fd po\u017eadavek odebr\u00e1n\u00ed relace \u00faprav."},

     {"MAPVIEWER-07021", "Nelze naj\u00edt relaci \u00faprav."},

     {"MAPVIEWER-07022", "Relace \u00faprav mus\u00ed b\u00fdt v re\u017eimu INACTIVE, aby ji bylo mo\u017en\u00e9 zru\u0161it."},

     {"MAPVIEWER-07023", "Neplatn\u00fd po\u017eadavek na odebr\u00e1n\u00ed relace."},

     {"MAPVIEWER-07024", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed definice relace \u00faprav."},

     {"MAPVIEWER-07025", "Nelze z\u00edskat definici relace \u00faprav."},

     {"MAPVIEWER-07026", "Neplatn\u00fd po\u017eadavek na vy\u010di\u0161t\u011bn\u00ed relac\u00ed \u00faprav ulo\u017een\u00fdch do pam\u011bti cache."},

     {"MAPVIEWER-07027", "Neplatn\u00fd po\u017eadavek na aktualizaci atribut\u016f relace \u00faprav."},

     {"MAPVIEWER-07028", "Nelze analyzovat GML oblasti."},

     {"MAPVIEWER-07029", "Chyb\u00ed po\u017eadovan\u00e1 informace o cest\u011b dom\u00e9ny v po\u017eadavku."},

     {"MAPVIEWER-07030", "Neplatn\u00fd po\u017eadavek z\u00edsk\u00e1n\u00ed dat vrstvy relace \u00faprav."},

     {"MAPVIEWER-07031", "Minim\u00e1ln\u00ed uzel r\u00e1me\u010dku ohrani\u010den\u00ed mus\u00ed definovat oblast na\u010dten\u00ed."},

     {"MAPVIEWER-07032", "Minim\u00e1ln\u00ed uzel r\u00e1me\u010dku ohrani\u010den\u00ed je pr\u00e1zdn\u00fd."},

     {"MAPVIEWER-07033", "Hodnoty minim\u00e1ln\u00edho uzlu r\u00e1me\u010dku ohrani\u010den\u00ed mus\u00ed obsahovat 4 parametry."},

     {"MAPVIEWER-07034", "Hodnoty minim\u00e1ln\u00edho uzlu r\u00e1me\u010dku ohrani\u010den\u00ed mus\u00ed b\u00fdt \u010d\u00edseln\u00e9."},

     {"MAPVIEWER-07035", "Neplatn\u00e9 hodnoty minim\u00e1ln\u00edho uzlu r\u00e1me\u010dku ohrani\u010den\u00ed."},

     {"MAPVIEWER-07036", "Nedefinovan\u00e1 oblast pro relaci \u00faprav."},

     {"MAPVIEWER-07037", "Neplatn\u00e1 oblast pro relaci \u00faprav."},

     {"MAPVIEWER-07038", "Nelze naj\u00edt vrstvu relace \u00faprav."},

     {"MAPVIEWER-07039", "Sloupec kl\u00ed\u010de vrstvy relace m\u00e1 hodnotu null."},

     {"MAPVIEWER-07040", "Z\u00e1kladn\u00ed tabulka a prostorov\u00fd sloupec mus\u00ed b\u00fdt definov\u00e1ny."},

     {"MAPVIEWER-07041", "Neplatn\u00fd po\u017eadavek za\u010d\u00e1tku relace \u00faprav."},

     {"MAPVIEWER-07042", "Relace \u00faprav je ji\u017e v re\u017eimu ACTIVE. Nejprve ji ukon\u010dete."},

     {"MAPVIEWER-07043", "Informace o oblasti mus\u00ed b\u00fdt definov\u00e1na."},

     {"MAPVIEWER-07044", "Neplatn\u00fd po\u017eadavek ulo\u017een\u00ed vrstvy relace \u00faprav."},

     {"MAPVIEWER-07045", "Parametry vrstvy mus\u00ed b\u00fdt definov\u00e1ny."},

     {"MAPVIEWER-07046", "Z\u00e1kladn\u00ed tabulka vrstvy mus\u00ed b\u00fdt definov\u00e1na."},

     {"MAPVIEWER-07047", "Sloupec kl\u00ed\u010de vrstvy mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-07048", "Prostorov\u00fd sloupec vrstvy mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-07049", "Typ prostorov\u00e9 vrstvy mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-07050", "Pracovn\u00ed prostor vrstvy mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-07051", "Po\u017eadavek XML nem\u00e1 \u017e\u00e1dnou vrstvu pro ulo\u017een\u00ed."},

     {"MAPVIEWER-07052", "Uzel s hodnotou null v XML pro syntaktickou anal\u00fdzu."},

     {"MAPVIEWER-07053", "Nelze prov\u00e9st syntaktickou anal\u00fdzu prvku XML."},

     {"MAPVIEWER-07054", "Prostorov\u00fd objekt m\u00e1 hodnotu null."},

     {"MAPVIEWER-07055", "Atribut m\u00e1 hodnotu null."},

     {"MAPVIEWER-07056", "Neplatn\u00fd po\u017eadavek ulo\u017een\u00ed modelu relace \u00faprav."},

     {"MAPVIEWER-07057", "Relace \u00faprav mus\u00ed b\u00fdt v re\u017eimu ACTIVE, aby bylo mo\u017en\u00e9 ulo\u017eit model."},

     {"MAPVIEWER-07058", "N\u00e1zev modelu mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-07059", "Prostorov\u00fd typ modelu mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-07060", "Prostorov\u00fd typ modelu nen\u00ed podporov\u00e1n."},

     {"MAPVIEWER-07061", "Nebyl nalezen uzel topologie primitivn\u00edch hodnot XML."},

     {"MAPVIEWER-07062", "N\u00e1zev vrstvy mus\u00ed b\u00fdt definov\u00e1n."},

     {"MAPVIEWER-07063", "Vrstva neexistuje v relaci \u00faprav."},

     {"MAPVIEWER-07064", "Vrstva nem\u00e1 mo\u017enost \u00faprav v relaci \u00faprav."},

     {"MAPVIEWER-07065", "Neplatn\u00fd prostorov\u00fd typ vrstvy."},

     {"MAPVIEWER-07066", "Neplatn\u00fd po\u017eadavek na ukon\u010den\u00ed relace \u00faprav."},

     {"MAPVIEWER-07067", "Neplatn\u00fd po\u017eadavek na operaci geometrie."},

     {"MAPVIEWER-07068", "Nedefinovan\u00fd typ operace geometrie."},

     {"MAPVIEWER-07069", "Neplatn\u00fd typ operace geometrie."},

     {"MAPVIEWER-07070", "Nelze prov\u00e9st syntaktickou anal\u00fdzu uzlu XML pro geometrii zdroje."},

     {"MAPVIEWER-07071", "N\u00e1zev tabulky mus\u00ed b\u00fdt definov\u00e1n pro geometrii zdroje."},

     {"MAPVIEWER-07072", "Prostorov\u00fd atribut mus\u00ed b\u00fdt definov\u00e1n pro geometrii zdroje."},

     {"MAPVIEWER-07073", "Kl\u00ed\u010dov\u00fd atribut mus\u00ed b\u00fdt definov\u00e1n pro geometrii zdroje."},

     {"MAPVIEWER-07074", "Kl\u00ed\u010dov\u00e1 hodnota mus\u00ed b\u00fdt definov\u00e1na pro geometrii zdroje."},

     {"MAPVIEWER-07075", "Nelze na\u010d\u00edst geometrii zdroje."},

     {"MAPVIEWER-07076", "Nelze prov\u00e9st syntaktickou anal\u00fdzu uzlu XML pro dal\u0161\u00ed geometrie."},

     {"MAPVIEWER-07077", "Nelze prov\u00e9st syntaktickou anal\u00fdzu uzlu XML pro reprezentaci GML."},

     {"MAPVIEWER-07078", "N\u00e1zev tabulky mus\u00ed b\u00fdt definov\u00e1n pro geometrii."},

     {"MAPVIEWER-07079", "Prostorov\u00fd atribut mus\u00ed b\u00fdt definov\u00e1n pro geometrii."},

     {"MAPVIEWER-07080", "Kl\u00ed\u010dov\u00fd atribut mus\u00ed b\u00fdt definov\u00e1n pro geometrii."},

     {"MAPVIEWER-07081", "Kl\u00ed\u010dov\u00e9 hodnoty mus\u00ed b\u00fdt definov\u00e1ny pro geometrii."},

     {"MAPVIEWER-07082", "Nelze na\u010d\u00edst geometrii."},

     {"MAPVIEWER-07083", "Nejsou definov\u00e1ny dal\u0161\u00ed geometrie, kter\u00e9 plat\u00ed pro operaci."},

     {"MAPVIEWER-07084", "Nelze generovat uzel XML pro p\u0159edstaven\u00ed GML."},

     {"MAPVIEWER-07085", "Nejsou definov\u00e1ny geometrie pro ov\u011b\u0159en\u00ed."},

     {"MAPVIEWER-07086", "Neplatn\u00fd po\u017eadavek p\u0159id\u00e1n\u00ed prim\u00e1rn\u00edho kl\u00ed\u010de."},

     {"MAPVIEWER-07087", "Mus\u00ed b\u00fdt definov\u00e1n atribut n\u00e1zvu tabulky."},

     {"MAPVIEWER-07088", "Mus\u00ed b\u00fdt definov\u00e1n atribut prim\u00e1rn\u00edho kl\u00ed\u010de."},

     {"MAPVIEWER-07089", "Neplatn\u00fd po\u017eadavek z\u00edsk\u00e1n\u00ed prim\u00e1rn\u00edho kl\u00ed\u010de."},

     {"MAPVIEWER-07090", "Neplatn\u00fd po\u017eadavek aktivace vytv\u00e1\u0159en\u00ed verz\u00ed."},

     {"MAPVIEWER-07091", "Mus\u00ed b\u00fdt definov\u00e1n atribut n\u00e1zvu tabulky nebo n\u00e1zev topologie."},

     {"MAPVIEWER-07092", "Mus\u00ed b\u00fdt definov\u00e1n n\u00e1zev pracovn\u00edho prostoru."},

     {"MAPVIEWER-07093", "N\u00e1zev pracovn\u00edho prostoru p\u0159ekra\u010duje limit 30 znak\u016f."},

     {"MAPVIEWER-07094", "Neplatn\u00fd po\u017eadavek na ov\u011b\u0159en\u00ed, zda tabulka vytv\u00e1\u0159\u00ed verze."},

     {"MAPVIEWER-07095", "Neplatn\u00fd po\u017eadavek na deaktivaci vytv\u00e1\u0159en\u00ed verz\u00ed."},

     {"MAPVIEWER-07096", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed konflikt\u016f pracovn\u00edho prostoru."},

     {"MAPVIEWER-07097", "Mus\u00ed b\u00fdt definov\u00e1n atribut kl\u00ed\u010de."},

     {"MAPVIEWER-07098", "Tabulka nevytv\u00e1\u0159\u00ed verze."},

     {"MAPVIEWER-07099", "Neplatn\u00fd po\u017eadavek na vyhodnocen\u00ed konflikt\u016f pracovn\u00edho prostoru."},

     {"MAPVIEWER-07100", "Mus\u00ed b\u00fdt definov\u00e1n n\u00e1zev atributu."},

     {"MAPVIEWER-07101", "Mus\u00ed b\u00fdt definov\u00e1na hodnota potvrzen\u00ed pou\u017eit\u00ed pracovn\u00edho prostoru."},

     {"MAPVIEWER-07102", "Neplatn\u00e1 hodnota potvrzen\u00ed pou\u017eit\u00ed pracovn\u00edho prostoru."},

     {"MAPVIEWER-07103", "Konflikt s prostorov\u00fdm objektem s hodnotou null."},

     {"MAPVIEWER-07104", "Neplatn\u00fd po\u017eadavek slou\u010den\u00ed pracovn\u00edch prostor\u016f."},

     {"MAPVIEWER-07105", "Pracovn\u00ed prostor relace \u00faprav je v re\u017eimu LIVE a nebude pou\u017e\u00edv\u00e1n ke slou\u010den\u00ed konflikt\u016f."},

     {"MAPVIEWER-07106", "Neplatn\u00fd po\u017eadavek zam\u010den\u00ed \u0159\u00e1dk\u016f topologie."},

     {"MAPVIEWER-07107", "Mus\u00ed b\u00fdt definov\u00e1n atribut n\u00e1zvu topologie."},

     {"MAPVIEWER-07108", "Chyb\u011bj\u00edc\u00ed parametry definice oblasti pokryt\u00ed."},

     {"MAPVIEWER-07109", "Neplatn\u00e1 hodnota pro oblast pokryt\u00ed."},

     {"MAPVIEWER-07110", "Neplatn\u00fd po\u017eadavek odem\u010den\u00ed \u0159\u00e1dk\u016f topologie."},

     {"MAPVIEWER-07111", "Neplatn\u00fd po\u017eadavek ov\u011b\u0159en\u00ed, zda je zm\u011bn\u011bn pracovn\u00ed prostor relace \u00faprav."},

     {"MAPVIEWER-07112", "Pracovn\u00ed prostor relace \u00faprav rovnaj\u00edc\u00ed se re\u017eimu LIVE se nevztahuje na tento po\u017eadavek."},

     {"MAPVIEWER-07113", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed zm\u011bn\u011bn\u00fdch tabulek pro pracovn\u00ed prostor."},

     {"MAPVIEWER-07114", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed zm\u011bn\u011bn\u00fdch pracovn\u00edch prostor\u016f pro tabulku."},

     {"MAPVIEWER-07115", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed zm\u011bn\u011bn\u00fdch pracovn\u00edch prostor\u016f pro topologii."},

     {"MAPVIEWER-07116", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed tabulek funkc\u00ed topologie."},

     {"MAPVIEWER-07117", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed topologi\u00ed funkc\u00ed tabulek."},

     {"MAPVIEWER-07118", "Mus\u00ed b\u00fdt definov\u00e1n n\u00e1zev sloupce topologie."},

     {"MAPVIEWER-07119", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed n\u00e1zv\u016f topologie."},

     {"MAPVIEWER-07120", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed n\u00e1zv\u016f s\u00edt\u011b."},

     {"MAPVIEWER-07121", "Neplatn\u00fd po\u017eadavek z\u00edsk\u00e1n\u00ed primitivn\u00edch stav\u016f topologie."},

     {"MAPVIEWER-07122", "Mus\u00ed b\u00fdt definov\u00e1n atribut primitivn\u00edho identifik\u00e1toru topologie."},

     {"MAPVIEWER-07123", "Neplatn\u00e1 primitivn\u00ed hodnota typologie."},

     {"MAPVIEWER-07124", "Mus\u00ed b\u00fdt definov\u00e1n atribut primitivn\u00edho typu topologie."},

     {"MAPVIEWER-07125", "Neplatn\u00e1 hodnota primitivn\u00edho typu typologie."},

     {"MAPVIEWER-07126", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed vztah\u016f topologie pro pod\u0159\u00edzenou funkci."},

     {"MAPVIEWER-07127", "Mus\u00ed b\u00fdt definov\u00e1n atribut pod\u0159\u00edzen\u00e9 vrstvy identifik\u00e1toru topologie."},

     {"MAPVIEWER-07128", "Neplatn\u00e1 hodnota identifik\u00e1toru pod\u0159\u00edzen\u00e9 vrstvy typologie."},

     {"MAPVIEWER-07129", "Mus\u00ed b\u00fdt definov\u00e1n atribut funkce identifik\u00e1toru topologie."},

     {"MAPVIEWER-07130", "Neplatn\u00e1 hodnota identifik\u00e1toru funkce topologie."},

     {"MAPVIEWER-07131", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed tabulek vytv\u00e1\u0159ej\u00edc\u00edch verze."},

     {"MAPVIEWER-07132", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed atribut\u016f tabulky geometrie."},

     {"MAPVIEWER-07133", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed jednoduch\u00fdch atribut\u016f tabulky."},

     {"MAPVIEWER-07134", "Neplatn\u00fd po\u017eadavek na z\u00edsk\u00e1n\u00ed prostorov\u00fdch tabulek metadat."},

     {"MAPVIEWER-07135", "Nelze prov\u00e9st syntaktickou anal\u00fdzu po\u017eadavku \u00fapravy povinn\u00fdch atribut\u016f."},

     {"MAPVIEWER-07136", "Datov\u00fd zdroj nelze upravovat. Zkontrolujte definici v konfigura\u010dn\u00edm souboru."},

     {"MAPVIEWER-07137", "Mus\u00ed b\u00fdt definov\u00e1n n\u00e1zev relace \u00faprav."},

     {"MAPVIEWER-07138", "Mus\u00ed b\u00fdt definov\u00e1n editor relace \u00faprav (vlastn\u00edk)."},

     {"MAPVIEWER-07139", "Nelze z\u00edskat ko\u0159enovou p\u0159\u00ed\u010dinu."},

     {"MAPVIEWER-07140", "Dal\u0161\u00ed podrobnosti naleznete v protokolu serveru."},

     {"MAPVIEWER-07141", "Neplatn\u00fd parametr v po\u017eadavku."},


     {"MAPVIEWER-08000", "Chyba p\u0159i z\u00e1pisu odpov\u011bdi XML do v\u00fdstupn\u00edho toku."},


    {"MAPVIEWER-09000", "Po\u017eadavek byl \u00fasp\u011b\u0161n\u00fd."},

    {"MAPVIEWER-09001", "B\u011bhem syntaktick\u00e9 anal\u00fdzy odpov\u011bdi JSON do\u0161lo k probl\u00e9mu, po\u017eadavek mohl b\u00fdt \u00fasp\u011b\u0161n\u011b proveden."},

    {"MAPVIEWER-09002", "Chyb\u00ed parametr \"ds\" (datov\u00fd zdroj)."},

    {"MAPVIEWER-09003", "Konfigura\u010dn\u00ed soubor nebyl na serveru nalezen."},

    {"MAPVIEWER-09004", "P\u0159i \u010dten\u00ed konfigura\u010dn\u00edho souboru do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09005", "Konfigura\u010dn\u00ed soubor nen\u00ed spr\u00e1vn\u011b formulov\u00e1n."},

    {"MAPVIEWER-09006", "Na server nebyla odesl\u00e1na \u017e\u00e1dn\u00e1 definice konfigura\u010dn\u00edho souboru XML."},

    {"MAPVIEWER-09007", "Konfigura\u010dn\u00ed soubor byl ulo\u017een."},

    {"MAPVIEWER-09008", "Konfigura\u010dn\u00ed soubor nelze ulo\u017eit."},

    {"MAPVIEWER-09009", "Zadali jste nespr\u00e1vn\u00fd n\u00e1zev konfigura\u010dn\u00edho souboru (povolen\u00e9 n\u00e1zvy jsou MAPVIEWER, WMS a WMTS)."},
  
    {"MAPVIEWER-09010", "Chyb\u00ed parametr \"file\" (zadejte hodnotu MAPVIEWER, WMS nebo WMTS)."},

    {"MAPVIEWER-09011", "Nebyly nalezeny \u017e\u00e1dn\u00e9 datov\u00e9 zdroje."},

    {"MAPVIEWER-09012", "Parametr \"action\" je nespr\u00e1vn\u00fd, mus\u00ed m\u00edt hodnotu DELETE nebo CLEARCACHE."},

    {"MAPVIEWER-09013", "Zadan\u00fd datov\u00fd zdroj nebyl nalezen."},

    {"MAPVIEWER-09014", "P\u0159i odstra\u0148ov\u00e1n\u00ed datov\u00e9ho zdroje do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09015", "P\u0159i maz\u00e1n\u00ed pam\u011bti cache datov\u00e9ho zdroje do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09016", "Parametr \"action\" je nespr\u00e1vn\u00fd, mus\u00ed m\u00edt hodnotu GET_TYPE nebo GET_CONTENTS."},

    {"MAPVIEWER-09017", "Toto je datov\u00fd zdroj katalogu."},

    {"MAPVIEWER-09018", "P\u0159i \u010di\u0161t\u011bn\u00ed dat do\u0161lo k probl\u00e9mu."},  

    {"MAPVIEWER-09019", "Nelze ur\u010dit um\u00edst\u011bn\u00ed souboru protokolu."},

    {"MAPVIEWER-09020", "Nebyly nalezeny \u017e\u00e1dn\u00e9 protokoly. Bu\u010f nelze nal\u00e9zt soubor protokolu, nebo je pr\u00e1zdn\u00fd."},

    {"MAPVIEWER-09021", "Nebyly nalezeny \u017e\u00e1dn\u00e9 vrstvy dla\u017edice mapy."},

    {"MAPVIEWER-09022", "Vypad\u00e1 to, \u017ee aplikace MapViewer nebyla spr\u00e1vn\u011b inicializov\u00e1na."},

    {"MAPVIEWER-09023", "P\u0159i vytv\u00e1\u0159en\u00ed vrstvy dla\u017edice do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09024", "P\u0159i aktualizaci vrstvy dla\u017edice do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09025", "P\u0159i odstra\u0148ov\u00e1n\u00ed vrstvy dla\u017edice do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09026", "P\u0159i nastavov\u00e1n\u00ed vrstvy dla\u017edice online do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09027", "P\u0159i nastavov\u00e1n\u00ed vrstvy dla\u017edice offline do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09028", "Parametr \"action\" je nespr\u00e1vn\u00fd, mus\u00ed m\u00edt hodnotu SET_OFFLINE, SET_ONLINE, DELETE, UPDATE nebo CREATE."},

    {"MAPVIEWER-09029", "Zadan\u00e1 vrstva dla\u017edice nebyla nalezena."},

    {"MAPVIEWER-09030", "\u010cek\u00e1 se na spu\u0161t\u011bn\u00ed aplikace MapViewer."},  
   
    {"MAPVIEWER-09031", "Parametr \"type\" je nespr\u00e1vn\u00fd, mus\u00ed m\u00edt hodnotu MAPPERS, THEMES nebo VERSION."},

    {"MAPVIEWER-09032", "Informace byly resetov\u00e1ny."},

    {"MAPVIEWER-09033", "B\u011bhem restartu aplikace MapViewer do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09034", "Parametr \"type\" je nespr\u00e1vn\u00fd, mus\u00ed m\u00edt hodnotu QUERY nebo MAPVIEWER."},

    {"MAPVIEWER-09035", "P\u0159i na\u010d\u00edt\u00e1n\u00ed prostorov\u00fdch model\u016f do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09036", "P\u0159i na\u010d\u00edt\u00e1n\u00ed prostorov\u00fdch tabulek do\u0161lo k probl\u00e9mu."},

    {"MAPVIEWER-09037", "Nebyly nalezeny \u017e\u00e1dn\u00e9 informace o atributech tabulky."},

    {"MAPVIEWER-09038", "Nebyla nalezena \u017e\u00e1dn\u00e1 t\u00e9mata."},

    {"MAPVIEWER-09039", "Zadan\u00e9 t\u00e9ma nebylo nalezeno."},

    {"MAPVIEWER-09040", "Parametr \"action\" je nespr\u00e1vn\u00fd, mus\u00ed m\u00edt hodnotu IS_ONLINE nebo GET_TYPE."},

    {"MAPVIEWER-09041", "Informace o operaci byly \u00fasp\u011b\u0161n\u011b na\u010dteny."},

    {"MAPVIEWER-09042", "Parametr \"action\" je nespr\u00e1vn\u00fd, mus\u00ed m\u00edt hodnotu PREFETCH, CLEAR, REFRESH, EXPORT, CHECK_STATUS nebo VIEW_ALL_STATUS."},

    {"MAPVIEWER-09043", "Chyb\u00ed parametr \"zoom_levels\"."},

    {"MAPVIEWER-09044", "Parametr \"zoom_levels\" je neplatn\u00fd."},

    {"MAPVIEWER-09045", "Parametr \"zoom_levels\" m\u00e1 nespr\u00e1vn\u00fd form\u00e1t."},

    {"MAPVIEWER-09046", "Chyb\u00ed parametr \"rectangle\"."},

    {"MAPVIEWER-09047", "Parametr \"rectangle\" m\u00e1 nespr\u00e1vn\u00fd form\u00e1t."},

    {"MAPVIEWER-09048", "Operace importu byla \u00fasp\u011b\u0161n\u011b odesl\u00e1na."},

    {"MAPVIEWER-09049", "Selhalo odesl\u00e1n\u00ed operace dla\u017edice mapy."},



  };  // the end of contents array
}  // the end of the Messages_cs class
