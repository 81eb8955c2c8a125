/*
 * Supplies Danish text for message codes that share a "MAPVIEWER-" prefix, for lookup through the
 * standard Java resource-bundle mechanism. The class holds one static two-column table of code and
 * text pairs. It hands that table to ListResourceBundle, which turns it into its internal
 * key-to-value map the first time a key is looked up. A caller then uses getString or getObject
 * with a code. The codes fall into numbered blocks, and the text in each block covers one area:
 * request parsing, the tile cache and tile server, features of interest and tile layers, streaming
 * and edit sessions, and admin responses. Some entries are success notices rather than errors.
 */
package oracle.lbs.mapserver.core;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class through the "_da" suffix when a Danish locale is asked
 * for. A code missing from this table is looked up next in the parent bundle resolved for the same
 * base name. If no bundle in that chain has the code, the lookup throws MissingResourceException.
 */
public class Messages_da extends ListResourceBundle {
    /**
     * Returns the same static array on every call and does not copy it. ListResourceBundle calls
     * this once to build its lookup map, so the pairs are read when the first key is requested.
     * Each row must be a String key followed by a non-null value, or building the map fails.
     */
    public Object[][] getContents() {
        // The returned array is the field itself, so its rows are the ones shared by every
        // instance of this bundle.
        return contents;
    }

    static final Object[][] contents =
        {
            {
             "MAPVIEWER-00001",
             "Ingen 'xml_request'-parameter fundet i foresp\u00F8rgslen."
            },
            {
             "MAPVIEWER-00002",
             "Kunne ikke hente en ledig MapMaker. Er serveren optaget?"
            },
            {
             "MAPVIEWER-00003",
             "Der opstod en SQL-fejl under generering af oversigt."
            },
            {
             "MAPVIEWER-00004",
             "Kan ikke tilf\u00F8je et foruddefineret tema."
            },
            { "MAPVIEWER-00005", "Fejl under komprimering af raw-billeddata." },
            {
             "MAPVIEWER-00006",
             "Placering til lagring af kortbilledfiler er ikke angivet."
            },
            { "MAPVIEWER-00007", "Intet kortbillede genereret." },
            { "MAPVIEWER-00008", "Kan ikke tilf\u00F8je et lokalt tema." },
            { "MAPVIEWER-00009", "Kan ikke tilf\u00F8je et JDBC-tema." },
            {
             "MAPVIEWER-00010",
             "Fejl under indl\u00E6sning af MapViewer-konfigurationsfilen."
            },
            { "MAPVIEWER-00011", "Fejl under oprettelse af en kortdatakilde." },
            {
             "MAPVIEWER-00012",
             "Fejl under forvanskning af datakildeadgangskode i konfigurationsfilen."
            },
            {
             "MAPVIEWER-00013",
             "Adgangskoder, der best\u00E5r af ren tekst i konfigurationsfilen, skal starte med et '!' (udr\u00E5bstegn)."
            },
            {
             "MAPVIEWER-00014",
             "Fejl under tilf\u00F8jelse af en MARKER-typografi fra en billed-URL."
            },
            {
             "MAPVIEWER-00015",
             "Kan ikke hente billede fra den angivne URL"
            },
            {
             "MAPVIEWER-00016",
             "Fejl under fors\u00F8g p\u00E5 at rense en cache med mappingmetadata."
            },
            { "MAPVIEWER-00017", "MapViewer er ikke klar. Pr\u00F8v igen senere." },
            {
             "MAPVIEWER-00018",
             "Fejl under analyse af XML-map-anmodning."
            },
            {
             "MAPVIEWER-00019",
             "Den angivne datakilde findes ikke"
            },
            {
             "MAPVIEWER-00020",
             "Ugyldig generel eller administrativ XML-anmodning."
            },
            {
             "MAPVIEWER-00021",
             "Ingen datakilde angivet i XML-foresp\u00F8rgslen."
            },
            { "MAPVIEWER-00022", "Konfigurationsfil er ikke angivet." },
            {
             "MAPVIEWER-00023",
             "Kan ikke finde eller oprette datakilden"
            },
            { "MAPVIEWER-00024", "Foresp\u00F8rgsel forbudt" },
            { "MAPVIEWER-00025",
             "Navnet p\u00E5 konfigurationsfilen blev ikke angivet." },
            { "MAPVIEWER-00026",
             "Kan ikke bestemme det overordnede katalog for mapViewreConfig.xml." },
            { "MAPVIEWER-00027",
             "Kan ikke oprette katalog til standardbilleder: " },
            { "MAPVIEWER-00028",
             "Kan ikke oprette katalog til mapBuilder-billeder, da der allerede findes en fil med det samme navn." },
            { "MAPVIEWER-00029",
             "Kan ikke oprette katalog til mapBuilder-billeder." },
            { "MAPVIEWER-00030", "Fejl under oprettelse af Mappers." },
            { "MAPVIEWER-00031",
             "Kan ikke opl\u00F8se \u00F8ens proces-ID. MapViewer k\u00F8rer i enkeltprocestilstand." },
            { "MAPVIEWER-00032", "Kan ikke oprette katalog:" },
            { "MAPVIEWER-00033", "Kan ikke tilf\u00F8je tilpasset billedgengiver." },
            { "MAPVIEWER-00034", "Kan ikke oprette javaDB-datakataloget: " },
            { "MAPVIEWER-00035", "Ingen jdbc_host i datakilden."},
            { "MAPVIEWER-00036", "Ingen jdbc_port i datakilden."},
            { "MAPVIEWER-00037", "Ingen jdbc_sid i datakilden."},
            { "MAPVIEWER-00038", "Ingen jdbc_user i datakilden."},
            { "MAPVIEWER-00039", "Ingen jdbc_password i datakilden."},
            { "MAPVIEWER-00040", "Leverand\u00f8r af ikke-spatielle data skal have en klasseattribut."},
            { "MAPVIEWER-00041", "Kunne ikke oprette outputstr\u00f8m for logfil." },
            { "MAPVIEWER-00042", "Fejl under hentning af temanavne." },
            { "MAPVIEWER-00043", "Fejl under opl\u00f8sning af proces-ID'er." },
            { "MAPVIEWER-00044", "Fejl under sletning af l\u00e5sefil." },
            { "MAPVIEWER-00045", "Den opn\u00e5ede forbindelse er allerede lukket." },
            { "MAPVIEWER-00046", "Leverand\u00f8r af ikke-spatielle data skal have en ID-attribut." },
            { "MAPVIEWER-00047", "Fejl ved registrering af leverand\u00f8r af ikke-spatielle data " },
            { "MAPVIEWER-00048", "Leverand\u00f8r af spatielle data skal have en ID-attribut." },
            { "MAPVIEWER-00049", "Kunne ikke registrere leverand\u00f8r af spatielle data: " },
            { "MAPVIEWER-00050", "Kan ikke oprette rodkatalog for standardcache: " },
            { "MAPVIEWER-00051", "Undtagelse under oprettelse af rodkatalog for standardcache: " },
            { "MAPVIEWER-00052", "Ugyldigt rodkatalog for standardcache: " },
            { "MAPVIEWER-00053", "Timeout under afventning af en gratis MapMaker." },
            { "MAPVIEWER-00054", "Kan ikke oprette forbindelse til datakilden:" },
            { "MAPVIEWER-00055", "Kunne ikke acceptere kald."},
            { "MAPVIEWER-00056", "Kunne ikke hente MapRequest."},
            { "MAPVIEWER-00057", "Startnode for den korteste sti skal defineres."},
            { "MAPVIEWER-00058", "MapRequest er ikke instantieret."},
            { "MAPVIEWER-00059", "Oracle MapViewer KUNNE IKKE starte."},
            { "MAPVIEWER-00060", "Kan ikke starte javaDB-server. Egenskaben [derby.system.home] skal angives."},
            { "MAPVIEWER-00061", "JavaDB-server kunne ikke starte."},
            { "MAPVIEWER-00062", "Ingen live serverinstans at slette."},
            { "MAPVIEWER-00063", "Anmodningstypen genkendes ikke. Den skal v\u00E6re map_request, info_request, non_map_request eller wms_feature_info_request."},
            { "MAPVIEWER-00064", "Fejl under skrivning af xml-svar til outputstr\u00F8m." },
            { "MAPVIEWER-00065", "Kan ikke streame billeddata med ukendt format." },
            { "MAPVIEWER-00066", "Fandt tomt svar p\u00E5 info_request." },
            { "MAPVIEWER-00067", "Fandt tomt svar p\u00E5 GetFeatureInfo-anmodning." },
			{ "MAPVIEWER-00068", "Ugyldigt format af en eller flere IP'er ved tilf\u00F8jelse af IP-interval."},
			{ "MAPVIEWER-00069", "Kunne ikke f\u00E5 det sidste tal i IP-adresse."},
			{ "MAPVIEWER-00070", "Start-IP er st\u00F8rre end slut-IP."},
			{ "MAPVIEWER-00071", "Kan ikke f\u00E5 ressourcesti til /WEB-INF."},
			{ "MAPVIEWER-00072", "Kan ikke finde filen mapViewerConfig.xml."},
			{ "MAPVIEWER-00073", "Leverand\u00F8r af spatielle data skal have en klasseattribut."},
			{ "MAPVIEWER-00074", "Din IP-adresse er ikke tilladt for admininistrativ anmodning."},
			{ "MAPVIEWER-00075", "Kun admin-bruger kan se MapViewer-statistik."},
			{ "MAPVIEWER-00076", "Kun admin-bruger kan se de hyppigste temaforesp\u00F8rgsler."},
			{ "MAPVIEWER-00077", "Kun admin-bruger kan nulstille de hyppigste temaforesp\u00F8rgsler."},
			{ "MAPVIEWER-00078", "Kun admin-bruger kan udf\u00F8re denne operation."},
			{ "MAPVIEWER-00079", "Oplysninger er nulstillet."},
			{ "MAPVIEWER-00080", "Manglende attribut i XML-anmodning. "},
			{ "MAPVIEWER-00081", "Angivet skema matchede ikke skema med m\u00e5ldatakilde."},
			{ "MAPVIEWER-00082", "UTFGrid blev ikke genereret."},
            { "MAPVIEWER-00101", "XML-map-anmodning: Ugyldigt 'geoFeature'-element fundet." },
            { "MAPVIEWER-00102", "XML-map-anmodning: Ugyldigt 'box'-element fundet." },
            { "MAPVIEWER-00103", "XML-map-anmodning: Der skal defineres en geometri til 'geoFeature'-elementet." },
            { "MAPVIEWER-00104", "XML-map-anmodning: Ugyldig geometridefinition fundet." },
            { "MAPVIEWER-00105", "XML-map-anmodning: 'geoFeature' underst\u00F8tter ikke postadresser." },
            { "MAPVIEWER-00106", "XML-map-anmodning: Ugyldig JDBC-temadefinition." },
            { "MAPVIEWER-00107", "XML-map-anmodning: 'center'-elementet indeholder ikke et 'geoFeature'-underelement." },
            { "MAPVIEWER-00108", "XML-map-anmodning: 'center'-elementet skal definere en 'size'- eller 'scale'-attribut." },
            { "MAPVIEWER-00109", "XML-map-anmodning: Ugyldig kortst\u00F8rrelse eller skaleringsv\u00E6rdi." },
            { "MAPVIEWER-00110", "XML-map-anmodning: Ugyldig korth\u00F8jde/bredde." },
            { "MAPVIEWER-00111", "XML-map-anmodning: Ugyldigt omr\u00E5de for temaskala (min/maks)." },
            { "MAPVIEWER-00112", "XML-map-anmodning: Ugyldigt WMS-tema angivet." },
            { "MAPVIEWER-00113", "Tilladelse n\u00E6gtet for denne operation." },
            {"MAPVIEWER-00114", "Ugyldig type til dynamisk tilknytningsparameter."},
            {"MAPVIEWER-00115", "list_predefined_themes: Ingen basismap fundet for maptile-lag."},
            {"MAPVIEWER-00116", "list_predefined_themes: Maptile-lag blev ikke fundet."},
			{
             "MAPVIEWER-04000",
             "Administrativ anmodning fejlede."
            },
            {
             "MAPVIEWER-04001",
             "Kunne ikke opdatere opgavestatus for admin."
            },
            {
             "MAPVIEWER-04002",
             "Kunne ikke etablere databaseforbindelse."
            },
            {
             "MAPVIEWER-04003",
             "Kunne ikke f\u00E5 MapCacheServer-instans."
            },
            {
             "MAPVIEWER-04004",
             "Kunne ikke f\u00E5 CacheInstanceConfig-instans."
            },
            {
             "MAPVIEWER-04005",
             "Fejl i CalculateDirtyTileThread."
            },
            {
             "MAPVIEWER-04006",
             "Fejl under hentning af brugte r\u00E6kker i tile-tabel."
            },
            {
             "MAPVIEWER-04007",
             "Inds\u00E6ttelse i brugt tile-tabel fejlede."
            },
            {
             "MAPVIEWER-04008",
             "Kunne ikke opdatere status for logtabel!"
            },
            {
             "MAPVIEWER-04009",
             "Kunne ikke opdatere logtabel."
            },
            {
             "MAPVIEWER-04010",
             "Kunne ikke f\u00E5 CacheInstanceConfig-instans."
            },
            {
             "MAPVIEWER-04011",
             "Fejl under opdatering af brugte tiles."
            },
            {
             "MAPVIEWER-04012",
             "Fejl under hentning af r\u00E6kker i brugt tile-tabel."
            },
            {
             "MAPVIEWER-04013",
             "Kunne ikke opdatere status for brugt tile-tabel."
            },
            {
             "MAPVIEWER-04014",
             "Kunne ikke opdatere brugt tile-tabel."
            },
            {
             "MAPVIEWER-04015",
             "Opgavetype underst\u00F8ttes ikke."
            },
            {
             "MAPVIEWER-04016",
             "Fejl under nulstilling af fejlede, brugte tiles."
            },
            {
             "MAPVIEWER-04017",
             "Fejl under opfriskning af brugte tiles."
            },
            { "MAPVIEWER-04018", "Fejl under rydning af brugte tiles." },
            { "MAPVIEWER-04019", "Fejl under genbrug af brugte tiles." },
            {
             "MAPVIEWER-04020",
             "Kan ikke oprette fil med cachest\u00F8rrelse."
            },
            { "MAPVIEWER-04021", "Fejl i saveImage: billede er tomt!" },
            {
             "MAPVIEWER-04022",
             "Fejl under indl\u00E6sning af konfiguration af maptile-lag fra database."
            },
            { "MAPVIEWER-04023", "Tom definition af databasens maptile-lag." },
            { "MAPVIEWER-04024", "Ugyldigt rodkatalog for standardcache:" },
            { "MAPVIEWER-04025", "Kunne ikke oprette outputstr\u00f8m for logfil." },
            { "MAPVIEWER-04026", "Fejl under analyse af definition af cacheinstans:" },
            { "MAPVIEWER-04027", "Fejl under beregning af tr\u00e5d til brugte tiles." },
            { "MAPVIEWER-04028", "Kunne ikke skrive CLOB til database." },
            { "MAPVIEWER-04029", "Partitionens bredde kan ikke afg\u00f8res." },
            { "MAPVIEWER-04030", "Tile-matrix-ID kan ikke fortolkes." },
            { "MAPVIEWER-04031", "Tile er uden for interval." },
            { "MAPVIEWER-04032", "Ingen serverinstans fundet. Startede MapTileServer korrekt?" },
            { "MAPVIEWER-04033", "!!! Nedlukning af Oracle MapTileServer. !!!" },
            { "MAPVIEWER-04034", "Kan ikke streame billeddata med ukendt format." },
            { "MAPVIEWER-04035", "Fejl under streaming af billeddata." },
            {
             "MAPVIEWER-06000",
             "Intern Oracle Maps-fejl. Se MapViewer-logfilen for at f\u00E5 yderligere oplysninger."
            },
            { "MAPVIEWER-06001", "Ugyldig FOI-breddev\u00E6rdi." },
            { "MAPVIEWER-06002", "Ugyldig FOI-h\u00F8jdev\u00E6rdi." },
            { "MAPVIEWER-06003", "Ugyldig FOI ratX-v\u00E6rdi." },
            { "MAPVIEWER-06004", "Ugyldig FOI ratY-v\u00E6rdi." },
            { "MAPVIEWER-06005", "Ugyldig v\u00E6rdi i FOI-afgr\u00E6nsningsboks." },
            { "MAPVIEWER-06006", "Fejl under gengivelse af en FOI. " },
            { "MAPVIEWER-06007", "Fejl under gengivelse af en FIG." },
            { "MAPVIEWER-06008", "Fejl under gengivelse af en POI." },
            { "MAPVIEWER-06009", "Fejl under behandling af en FOI-anmodning." },
            {
             "MAPVIEWER-06010",
             "Kan ikke f\u00E5 oplysninger om stilfunktion fra database."
            },
            { "MAPVIEWER-06011", "Ikke-underst\u00f8ttet FOI-anmodningstype." },
            { "MAPVIEWER-06012", "Ugyldigt FOI-versionnummer." },
            { "MAPVIEWER-06013", "Ugyldigt FIG 'gtype'-nummer." },
            { "MAPVIEWER-06014", "FOI-stil ikke fundet." },
            {
             "MAPVIEWER-06015",
             "Map cachenavn mangler til tilknytning af FOI-tema."
            },
            {
             "MAPVIEWER-06016",
             "JDBC temabaseret FOI-support er deaktiveret for den givne datakilde."
            },
            {
                "MAPVIEWER-06017",
                "Opret tile-administrationsopgave: Maptile-lag blev ikke fundet."
            },
            {
                "MAPVIEWER-06018",
                "Kan ikke l\u00e6se fra view USER_SDO_TILE_ADMIN_TASKS."
            },
            {
              "MAPVIEWER-06019",
              "Ugyldigt SRS (spatielt referencesystem). Det kan skyldes et ugyldigt SRID, eller at der ikke er en tilg\u00e6ngelig databaseforbindelse til at hente SRS-oplysningerne"
            },
            {
              "MAPVIEWER-06020",
              "Ugyldigt navn p\u00e5 maptile-lag. \".\" er ikke tilladt i navne p\u00e5 maptile-lag."
            },
            {
              "MAPVIEWER-06021",
              "Navnet p\u00e5 maptile-lag er NULL. Kan ikke oprette maptile-laget."
            },
            {
              "MAPVIEWER-06022",
              "Kan ikke indl\u00e6se adapterklassen for map-kilden."
            },
            {
              "MAPVIEWER-06023",
              "Kan ikke opdatere konfigurationen af databasens maptile-lag."
            },
            {
              "MAPVIEWER-06024",
              "Klausulen <internal_map_source> eller klausulen <external_map_source> skal v\u00e6re defineret"
            },
            {
              "MAPVIEWER-06025",
              "Definition af zoomniveauer mangler."
            },
            {
              "MAPVIEWER-06026",
              "Definition af koordinatsystem mangler."
            },
            {
              "MAPVIEWER-06027",
              "Adapterklasse for map-kilde er NULL."
            },
            {
              "MAPVIEWER-06028",
              "Egenskabsnavnet er tomt (NULL) og ignoreres."
            },
            {
              "MAPVIEWER-06029",
              "Ugyldigt bredde/h\u00F8jdedefinition af tile-billede"
            },
            {
              "MAPVIEWER-06030",
              "Forkert definition af zoomniveauer."
            },
            {
              "MAPVIEWER-06031",
              "Kan ikke analysere koordinatdefinition."
            },
            {
              "MAPVIEWER-06032",
              "Datakilde kan ikke v\u00E6re NULL."
            },
            {
              "MAPVIEWER-06033",
              "Basis-map kan ikke v\u00E6re NULL for en intern map-kilde."
            },
            {
              "MAPVIEWER-06034",
              "Datakilde findes ikke."
            },
            {
              "MAPVIEWER-06035",
              "Basis-map findes ikke."
            },
            {
              "MAPVIEWER-06036",
              "MapTileServer er ikke klar. Pr\u00f8v igen senere."
            },
            {
              "MAPVIEWER-06037",
              "Du skal logge p\u00E5 som administrator for at kunne udf\u00f8re denne opgave."
            },
            {
              "MAPVIEWER-06038",
              "Ikke alle scale-, tile_width-, tile_height-definitioner kan v\u00E6re tomme."
            },
            {
              "MAPVIEWER-06039",
              "Der er ingen konverteringsoplysninger for map-dataenheder tilg\u00E6ngelige. Kan ikke konvertere mesh-regler."
            },
            {
              "MAPVIEWER-06040",
              "Maptile-server lukkes ned!"
            },
            {
              "MAPVIEWER-06041",
              "Ugyldigt zoomniveau."
            },
            {
              "MAPVIEWER-06042",
              "MapViewer er ikke klar."
            },
            {
              "MAPVIEWER-06043",
              "Kan ikke f\u00e5 adgang til konfigurationen af maptile-lag i database."
            },
            {
              "MAPVIEWER-06044",
              "Maptile er ikke korrekt angivet i tile-anmodningen."
            },
            {
              "MAPVIEWER-06045",
              "Kan ikke oprette kataloget. "
            },
            {
              "MAPVIEWER-06046",
              "Kan ikke inds\u00e6tte konfigurationen af maptile-lag i database."
            },

            {
              "MAPVIEWER-06047",
              "Kan ikke finde maptile-lag."
            },
            {
              "MAPVIEWER-06048",
              "Kan ikke indl\u00e6se adapterens jar-fil i database."
            },

            {
              "MAPVIEWER-06049",
              "<map_tile_server_admin_request>-tag mangler i anmodningen."
            },
            {
              "MAPVIEWER-06050",
              "Definitionen af maptile-laget mangler i anmodningen. "
            },
            {
              "MAPVIEWER-06051",
              "Ukendt anmodningstype."
            },
            {
              "MAPVIEWER-06052",
              "Fejl ved analyse af xml-anmodning."
            },
            {
              "MAPVIEWER-06053",
              "Zoomniveau eller -skala er ikke angivet eller er ugyldig."
            },
            {
              "MAPVIEWER-06054",
              "Definitionen af tile-lokationen mangler i anmodningen. Tile-mesh-koden eller tile-lokationskoordinaterne (tx,ty) skal angives."
            },
            {
              "MAPVIEWER-06055",
              "Definitionen af map-lokationen/st\u00f8rrelsen mangler i anmodningen. Map-afgr\u00e6nsningsboksen (bbox) eller map-centeret (cx,cy) og map-st\u00f8rrelsen (bredde, h\u00f8jde) skal angives."
            },
            {
              "MAPVIEWER-06056",
              "Ugyldig definition af afgr\u00e6nsningsboks."
            },
            {
              "MAPVIEWER-06057",
              "Der findes allerede et maptile-lag med det samme navn."
            },
            {
              "MAPVIEWER-06058",
              "Kan ikke inds\u00e6tte konfigurationen af tile-temaet i database."
            },
            {
              "MAPVIEWER-06059",
              "Kan ikke opdatere konfigurationen af tile-temaet i database."
            },
            {
              "MAPVIEWER-06060",
              "Navnet p\u00e5 MapViewers tile-lag mangler for det eksterne tile-lag med klientens tile-adgang."
            },
            {
              "MAPVIEWER-06061",
              "getTile eller getMap underst\u00f8ttes ikke for eksternt tile-lag med klientens tile-adgang."
            },
            {
                "MAPVIEWER-06062",
                "Kan ikke opl\u00f8se FOI-typografi: "
           },
           {
               "MAPVIEWER-06063",
               "Fejl ved gengivelse af fig-billede!"
           },
           {
               "MAPVIEWER-06064",
               "Fejl ved gengivelse af poi-billede!"
           },
           {
               "MAPVIEWER-06065",
               "Der opstod en timeout under venten p\u00E5 l\u00e5sefilen foi_resolve.lock."
           },
           {
               "MAPVIEWER-06066",
               "Tomt multipunkt fundet."
           },
           {
             "MAPVIEWER-07000",
             "Valideringsfejl under streaming-anmodning p\u00E5 dataserver."
           },
           {
             "MAPVIEWER-07001",
             "MapViewer-server tillader ikke streaming-adgang. Kontakt serveradministratoren for at f\u00E5 tjekket MapViewer-konfigurationsfil."
           },
           {
             "MAPVIEWER-07002",
             "Datakilde tillader ikke streaming-adgang. Kontakt serveradministratoren for at f\u00E5 tjekket MapViewer-konfigurationsfil."
           },
           {
             "MAPVIEWER-07003",
             "Datakilde tillader ikke dynamiske klientforesp\u00F8rgsler."
           },
           { "MAPVIEWER-07004", "Tema kan ikke streames." },
           {
             "MAPVIEWER-07005",
             "Ugyldig t\u00E6rskel for geometrisk forenkling: skal v\u00E6re en v\u00E6rdi mellem 1 og 99."
           },
           { "MAPVIEWER-07006", "Ugyldig skabelondatakilde er fundet." },
           { "MAPVIEWER-07007", "Fejl under l\u00E6sning af JSON-datafil." },
           { "MAPVIEWER-07008", "NULL anmodningsparametre for map-data." },
           { "MAPVIEWER-07009", "Datakilde er NULL." },
           { "MAPVIEWER-07010", "Basistabel for anm\u00E6rkninger er NULL." },
           { "MAPVIEWER-07011", "Tekstkolonne for anm\u00E6rkninger er NULL." },
           { "MAPVIEWER-07012", "Kan ikke indl\u00E6se metadata til anm\u00E6rkningstekst." },
           { "MAPVIEWER-07013", "Topologinavn er ikke defineret." },
           { "MAPVIEWER-07014", "B\u00E5de topologitabel og topologikolonne skal v\u00E6re defineret, hvis en af dem defineret." },
           { "MAPVIEWER-07015", "Ugyldig anmodning om redigering." },
           { "MAPVIEWER-07016", "Ugyldig anmodning om at oprette redigeringssession." },
           { "MAPVIEWER-07017", "Kan ikke finde datakilde." },
           { "MAPVIEWER-07018", "Redigeringssession findes allerede." },
           { "MAPVIEWER-07019", "Versioneret redigeringssession opretter et arbejdsomr\u00E5denavn, der overskrider gr\u00E6nsen p\u00E5 30 tegn." },
           { "MAPVIEWER-07020", "Ugyldig anmodning om at fjerne redigeringssession." },
           { "MAPVIEWER-07021", "Kan ikke finde redigeringssession." },
           { "MAPVIEWER-07022", "Redigeringssession skal v\u00E6re i INACTIVE-tilstand for at kunne blive destrueret." },
           { "MAPVIEWER-07023", "Ugyldig anmodning om at fjerne session." },
           { "MAPVIEWER-07024", "Ugyldig anmodning om at hente definition af redigeringssession." },
           { "MAPVIEWER-07025", "Kan ikke hente definition af redigeringssession." },
           { "MAPVIEWER-07026", "Ugyldig anmodning om at rydde cachelagrede redigeringssessioner." },
           { "MAPVIEWER-07027", "Ugyldig anmodning om at opdatere attributter for redigeringssession." },
           { "MAPVIEWER-07028", "Kan ikke analysere omr\u00E5de-GML." },
           { "MAPVIEWER-07029", "P\u00E5kr\u00E6vede oplysninger om dom\u00E6nesti mangler i anmodningen." },
           { "MAPVIEWER-07030", "Ugyldig anmodning om at hente lagdata for redigeringssession." },
           { "MAPVIEWER-07031", "Minimumnode for afgr\u00E6nsningsrektangel skal definere det areal, der skal hentes." },
           { "MAPVIEWER-07032", "Minimumnode for afgr\u00E6nsningsrektangel er tom." },
           { "MAPVIEWER-07033", "Minimumv\u00E6rdier for afgr\u00E6nsningsrektangel skal indeholde 4 parametre." },
           { "MAPVIEWER-07034", "Minimumv\u00E6rdier for afgr\u00E6nsningsrektangel skal v\u00E6re numeriske." },
           { "MAPVIEWER-07035", "Ugyldige minimumv\u00E6rdier for afgr\u00E6nsningsrektangel." },
           { "MAPVIEWER-07036", "Ikke-defineret omr\u00E5de for redigeringssession." },
           { "MAPVIEWER-07037", "Ugyldigt omr\u00E5de for redigeringssession." },
           { "MAPVIEWER-07038", "Kan ikke finde lag for redigeringssession." },
           { "MAPVIEWER-07039", "Sessionslagets n\u00F8glekolonne er NULL." },
           { "MAPVIEWER-07040", "Basistabel og spatiel kolonne skal v\u00E6re defineret." },
           { "MAPVIEWER-07041", "Ugyldig anmodning om at starte redigeringssession." },
           { "MAPVIEWER-07042", "Redigeringssession er allerede i ACTIVE-tilstand. Afslut den f\u00F8rst." },
           { "MAPVIEWER-07043", "Omr\u00E5deoplysninger skal v\u00E6re defineret." },
           { "MAPVIEWER-07044", "Ugyldig anmodning om at gemme lag for redigeringssession." },
           { "MAPVIEWER-07045", "Lagparametre skal v\u00E6re defineret." },
           { "MAPVIEWER-07046", "Lagbasistabel skal v\u00E6re defineret." },
           { "MAPVIEWER-07047", "Lagn\u00F8glekolonne skal v\u00E6re defineret." },
           { "MAPVIEWER-07048", "Lagspatiel kolonne skal v\u00E6re defineret." },
           { "MAPVIEWER-07049", "Lagspatiel type skal v\u00E6re defineret." },
           { "MAPVIEWER-07050", "Lagets arbejdsomr\u00E5de skal v\u00E6re defineret." },
           { "MAPVIEWER-07051", "XML-anmodning har intet lag, der skal gemmes." },
           { "MAPVIEWER-07052", "NULL-node i XML, der skal analyseres." },
           { "MAPVIEWER-07053", "Kan ikke analysere XML-element." },
           { "MAPVIEWER-07054", "Spatielt objekt er NULL." },
           { "MAPVIEWER-07055", "Attributv\u00E6rdi er NULL." },
           { "MAPVIEWER-07056", "Ugyldig anmodning om at gemme model for redigeringssession." },
           { "MAPVIEWER-07057", "Redigeringssession skal v\u00E6re i ACTIVE-tilstand for at kunne gemme model." },
           { "MAPVIEWER-07058", "Modelnavn skal v\u00E6re defineret." },
           { "MAPVIEWER-07059", "Modelspatiel type skal v\u00E6re defineret." },
           { "MAPVIEWER-07060", "Modelspatiel type underst\u00F8ttes ikke." },
           { "MAPVIEWER-07061", "Topologiprimitivers XML-node blev ikke fundet." },
           { "MAPVIEWER-07062", "Lagnavn skal v\u00E6re defineret." },
           { "MAPVIEWER-07063", "Lag findes ikke i redigeringssession." },
           { "MAPVIEWER-07064", "Lag kan ikke redigeres i redigeringssession." },
           { "MAPVIEWER-07065", "Ugyldig spatiel type for lager." },
           { "MAPVIEWER-07066", "Ugyldig anmodning om at afslutte redigeringssession." },
           { "MAPVIEWER-07067", "Ugyldig anmodning om geometrioperation." },
           { "MAPVIEWER-07068", "Udefineret type af geometrioperation." },
           { "MAPVIEWER-07069", "Ugyldig type af geometrioperation." },
           { "MAPVIEWER-07070", "Kan ikke analysere XML-node for kildegeometri." },
           { "MAPVIEWER-07071", "Tabelnavn skal v\u00E6re defineret for kildegeometri." },
           { "MAPVIEWER-07072", "Spatiel attribut skal v\u00E6re defineret for kildegeometri." },
           { "MAPVIEWER-07073", "N\u00F8gleattribut skal v\u00E6re defineret for kildegeometri." },
           { "MAPVIEWER-07074", "N\u00F8glev\u00E6rdi skal v\u00E6re defineret for kildegeometri." },
           { "MAPVIEWER-07075", "Kan ikke indl\u00E6se kildegeometri." },
           { "MAPVIEWER-07076", "Kan ikke analysere XML-node for andre geometrier." },
           { "MAPVIEWER-07077", "Kan ikke analysere XML-node for GML-repr\u00E6sentation." },
           { "MAPVIEWER-07078", "Tabelnavn skal v\u00E6re defineret for geometri." },
           { "MAPVIEWER-07079", "Spatiel attribut skal v\u00E6re defineret for geometri." },
           { "MAPVIEWER-07080", "N\u00F8gleattribut skal v\u00E6re defineret for geometri." },
           { "MAPVIEWER-07081", "N\u00F8glev\u00E6rdier skal v\u00E6re defineret for geometri." },
           { "MAPVIEWER-07082", "Kan ikke indl\u00E6se geometri." },
           { "MAPVIEWER-07083", "Der er ikke defineret andre geometrier til anvendelsesoperation." },
           { "MAPVIEWER-07084", "Kan ikke generere XML-node for GML-repr\u00E6sentation." },
           { "MAPVIEWER-07085", "Der er ikke defineret nogen geometrier til validering." },
           { "MAPVIEWER-07086", "Ugyldig anmodning om at tilf\u00F8je prim\u00E6r n\u00F8gle." },
           { "MAPVIEWER-07087", "Attribut for tabelnavn skal v\u00E6re defineret." },
           { "MAPVIEWER-07088", "Attribut for prim\u00E6r n\u00F8gle skal v\u00E6re defineret." },
           { "MAPVIEWER-07089", "Ugyldig anmodning om at hente prim\u00E6r n\u00F8gle." },
           { "MAPVIEWER-07090", "Ugyldig anmodning om at aktivere versionering." },
           { "MAPVIEWER-07091", "Attribut for tabelnavn eller topologinavn skal v\u00E6re defineret." },
           { "MAPVIEWER-07092", "Navn p\u00E5 arbejdsomr\u00E5de skal v\u00E6re defineret." },
           { "MAPVIEWER-07093", "Navn p\u00E5 arbejdsomr\u00E5de overskrider gr\u00E6nsen p\u00E5 30 tegn." },
           { "MAPVIEWER-07094", "Ugyldig anmodning om at verificere, om tabel er versioneret." },
           { "MAPVIEWER-07095", "Ugyldig anmodning om at deaktivere versionering." },
           { "MAPVIEWER-07096", "Ugyldig anmodning om at hente konflikter for arbejdsomr\u00E5de." },
           { "MAPVIEWER-07097", "N\u00F8gleattribut skal v\u00E6re defineret." },
           { "MAPVIEWER-07098", "Tabel er ikke versioneret." },
           { "MAPVIEWER-07099", "Ugyldig anmodning om at l\u00F8se konflikter for arbejdsomr\u00E5de." },
           { "MAPVIEWER-07100", "Attributnavn skal v\u00E6re defineret." },
           { "MAPVIEWER-07101", "V\u00E6rdi, der bekr\u00E6fter brug af arbejdsomr\u00E5de, skal v\u00E6re defineret." },
           { "MAPVIEWER-07102", "Ugyldig v\u00E6rdi, der bekr\u00E6fter brug af arbejdsomr\u00E5de." },
           { "MAPVIEWER-07103", "Konflikt med spatielt NULL-objekt." },
           { "MAPVIEWER-07104", "Ugyldig anmodning om at flette arbejdsomr\u00E5der." },
           { "MAPVIEWER-07105", "Redigeringssessionens arbejdsomr\u00E5de er LIVE og g\u00E6lder ikke for fletning af konflikter." },
           { "MAPVIEWER-07106", "Ugyldig anmodning om at l\u00E5se topologir\u00E6kker." },
           { "MAPVIEWER-07107", "Attribut for topologinavn skal v\u00E6re defineret." },
           { "MAPVIEWER-07108", "Mangler parametre til definition af d\u00E6kningsomr\u00E5de." },
           { "MAPVIEWER-07109", "Ugyldig v\u00E6rdi for d\u00E6kningsomr\u00E5de." },
           { "MAPVIEWER-07110", "Ugyldig anmodning om at l\u00E5se topologir\u00E6kker op." },
           { "MAPVIEWER-07111", "Ugyldig anmodning om at verificere, om redigeringssessionens arbejdsomr\u00E5de er \u00E6ndret." },
           { "MAPVIEWER-07112", "Redigeringssessionens arbejdsomr\u00E5de er lig med LIVE g\u00E6lder ikke for denne anmodning." },
           { "MAPVIEWER-07113", "Ugyldig anmodning om at hente \u00E6ndrede tabeller til arbejdsomr\u00E5de." },
           { "MAPVIEWER-07114", "Ugyldig anmodning om at hente \u00E6ndrede arbejdsomr\u00E5der til tabel." },
           { "MAPVIEWER-07115", "Ugyldig anmodning om at hente \u00E6ndrede arbejdsomr\u00E5der for topologi." },
           { "MAPVIEWER-07116", "Ugyldig anmodning om at hente funktionstabeller for topologi." },
           { "MAPVIEWER-07117", "Ugyldig anmodning om at hente funktionstabeltopologier." },
           { "MAPVIEWER-07118", "Navn p\u00E5 topologikolonne skal v\u00E6re defineret." },
           { "MAPVIEWER-07119", "Ugyldig anmodning om at hente topologinavne." },
           { "MAPVIEWER-07120", "Ugyldig anmodning om at hente netv\u00E6rksnavne." },
           { "MAPVIEWER-07121", "Ugyldig anmodning om at hente primitive relationer for topologi." },
           { "MAPVIEWER-07122", "Attribut for topologiens primitive ID skal v\u00E6re defineret." },
           { "MAPVIEWER-07123", "Ugyldig v\u00E6rdi af primitiv for topologi." },
           { "MAPVIEWER-07124", "Attribut for topologiens primitive type skal v\u00E6re defineret." },
           { "MAPVIEWER-07125", "Ugyldig v\u00E6rdi af primitivtype for topologi." },
           { "MAPVIEWER-07126", "Ugyldig anmodning om at hente topologirelationer for underordnet funktion." },
           { "MAPVIEWER-07127", "Attribut for topologiens underordnede lag-ID skal v\u00E6re defineret." },
           { "MAPVIEWER-07128", "Ugyldig v\u00E6rdi af underordnet lag-ID for topologi." },
           { "MAPVIEWER-07129", "Attribut for topologiens funktions-ID skal v\u00E6re defineret." },
           { "MAPVIEWER-07130", "Ugyldig v\u00E6rdi af funktions-ID for topologi." },
           { "MAPVIEWER-07131", "Ugyldig anmodning om at hente versionerede tabeller." },
           { "MAPVIEWER-07132", "Ugyldig anmodning om at hente attributter for tabelgeometri." },
           { "MAPVIEWER-07133", "Ugyldig anmodning om at hente simple attributter for tabel." },
           { "MAPVIEWER-07134", "Ugyldig anmodning om at hente spatielle tabellers metadata." },
           { "MAPVIEWER-07135", "Kan ikke analysere obligatoriske attributter for redigeringsanmodning." },
           { "MAPVIEWER-07136", "Datakilde kan ikke redigeres. Tjek definitionen i konfigurationsfilen." },
           { "MAPVIEWER-07137", "Navn p\u00e5 redigeringssession skal v\u00e6re defineret." },
           { "MAPVIEWER-07138", "Editor (ejer) af redigeringssession skal v\u00e6re defineret." },
		   { "MAPVIEWER-07139", "Kan ikke hente rod\u00E5rsag." },
		   { "MAPVIEWER-07140", "Se flere detaljer i serverlog." },
		   { "MAPVIEWER-07141", "Ugyldig parameter i anmodning." },
           { "MAPVIEWER-08000", "Fejl under skrivning af xml-svar til outputstr\u00F8m." },
           { "MAPVIEWER-09000", "Anmodning er udf\u00F8rt." },
           { "MAPVIEWER-09001", "Der opstod et problem under analyse af json-svaret, anmodningen er muligvis udf\u00F8rt korrekt." },
           { "MAPVIEWER-09002", "Parameteren \"ds\" (data source) mangler." },
           { "MAPVIEWER-09003", "Konfigurationsfil blev ikke fundet p\u00E5 serveren." },
           { "MAPVIEWER-09004", "Et problem opstod under l\u00E6sning af konfigurationsfilen." },
           { "MAPVIEWER-09005", "Konfigurationsfilen er ikke korrekt udformet." },
           { "MAPVIEWER-09006", "Ingen konfigurations-xml-definition blev sendt til serveren." },
           { "MAPVIEWER-09007", "Konfigurationsfilen blev gemt." },
           { "MAPVIEWER-09008", "Konfigurationsfilen kan ikke gemmes." },
           { "MAPVIEWER-09009", "Du har angivet et forkert navn p\u00E5 konfigurationsfilen (kun MAPVIEWER, WMS og WMTS er tilladt)." },
           { "MAPVIEWER-09010", "Parameteren \"file\" mangler (file kan v\u00E6re MAPVIEWER, WMS eller WMTS)." },
           { "MAPVIEWER-09011", "Ingen datakilder blev fundet." },
           { "MAPVIEWER-09012", "Parameteren \"action\" er forkert, den skal v\u00E6re DELETE eller CLEARCACHE." },
           { "MAPVIEWER-09013", "Den angivne datakilde blev ikke fundet." },
           { "MAPVIEWER-09014", "Der opstod et problem under sletning af datakilden." },
           { "MAPVIEWER-09015", "Der opstod et problem under rydning af datakildecachen." },
           { "MAPVIEWER-09016", "Parameteren \"action\" er forkert, den skal v\u00E6re GET_TYPE eller GET_CONTENTS." },
           { "MAPVIEWER-09017", "Dette er en katalogdatakilde." },
           { "MAPVIEWER-09018", "Der opstod et problem under t\u00F8mning af datakilden." },
           { "MAPVIEWER-09019", "Kan ikke bestemme logfillokationen." },
           { "MAPVIEWER-09020", "Ingen logs blev fundet. Logfilen kan ikke findes, eller ogs\u00E5 er den tom." },
           { "MAPVIEWER-09021", "Intet maptile-lag blev fundet" },
           { "MAPVIEWER-09022", "Mapviewer blev tilsyneladende ikke korrekt initialiseret." },
           { "MAPVIEWER-09023", "Der opstod et problem under oprettelse af tile-laget." },
           { "MAPVIEWER-09024", "Der opstod et problem under opdatering af tile-laget." },
           { "MAPVIEWER-09025", "Der opstod et problem under sletning af tile-laget." },
           { "MAPVIEWER-09026", "Der opstod et problem under aktivering af tile-laget til onlinetilstand." },
           { "MAPVIEWER-09027", "Der opstod et problem under aktivering af tile-laget til offlinetilstand." },
           { "MAPVIEWER-09028", "Parameteren \"action\" er forkert, den skal v\u00E6re SET_OFFLINE, SET_ONLINE, DELETE, UPDATE eller CREATE." },
           { "MAPVIEWER-09029", "Den angivne tile-lag blev ikke fundet." },
           { "MAPVIEWER-09030", "Venter p\u00E5, at Mapviewer starter." },
           { "MAPVIEWER-09031", "Parameteren \"type\" er forkert, den skal v\u00E6re MAPPERS, THEMES eller VERSION." },
           { "MAPVIEWER-09032", "Oplysninger er nulstillet." },
           { "MAPVIEWER-09033", "Der opstod et problem under genstart af Mapviewer." },
           { "MAPVIEWER-09034", "Parameteren \"type\" er forkert, den skal v\u00E6re QUERY eller MAPVIEWER." },
           { "MAPVIEWER-09035", "Der opstod et problem under hentning af de spatielle modeller." },
           { "MAPVIEWER-09036", "Der opstod et problem under hentning af de spatielle tabeller." },
           { "MAPVIEWER-09037", "Ingen oplysninger om tabelattributter blev fundet." },
           { "MAPVIEWER-09038", "Ingen temaer blev fundet." },
           { "MAPVIEWER-09039", "Det angivne tema blev ikke fundet." },
           { "MAPVIEWER-09040", "Parameteren \"action\" er forkert, den skal v\u00E6re IS_ONLINE eller GET_TYPE." },
           { "MAPVIEWER-09041", "Operationsoplysninger blev fundet." },
           { "MAPVIEWER-09042", "Parameteren \"action\" er forkert, den skal v\u00E6re PREFETCH, CLEAR, REFRESH, EXPORT, CHECK_STATUS eller VIEW_ALL_STATUS." },
           { "MAPVIEWER-09043", "Parameteren \"zoom_levels\" mangler." },
           { "MAPVIEWER-09044", "Parameteren \"zoom_levels\" er ugyldig." },
           { "MAPVIEWER-09045", "Parameteren \"zoom_levels\" har et forkert format." },
           { "MAPVIEWER-09046", "Parameteren \"rectangle\" mangler." },
           { "MAPVIEWER-09047", "Parameteren \"rectangle\" har et forkert format." },
           { "MAPVIEWER-09048", "Operationen er afsendt." },
           { "MAPVIEWER-09049", "Kunne ikke sende maptile-operation." }
        };

}
