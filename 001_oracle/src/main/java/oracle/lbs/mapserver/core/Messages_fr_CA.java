package oracle.lbs.mapserver.core;

import java.util.ListResourceBundle;

/**
 * French (Canada) message table for the base bundle name of this class. ResourceBundle.getBundle
 * finds it only by the exact "_fr_CA" name suffix and creates it by reflection, so the class must
 * stay public with its implicit public no-argument constructor. If a parent bundle of the same
 * base name exists, keys absent here are looked up there. If the key is found in no bundle,
 * getString throws MissingResourceException.
 */
public class Messages_fr_CA extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this on the first key lookup and copies every row into its own map.
   * Each row must be exactly {String key, value}. A null key or a null value makes that load throw
   * NullPointerException. A key that is not a String makes it throw ClassCastException. When a key
   * appears twice, the later row replaces the earlier one, so row order matters only then.
   */
  public Object[][] getContents()
  {
   // Hands out the shared static array itself, not a copy. Rows changed before the first lookup
   // are what get loaded. Changes made later are not seen through this bundle, because it reads
   // from the map it already built.
   return contents;
   }

  static final Object[][] contents = {
	  
	// Error code: MAPVIEWER-00001
    {"MAPVIEWER-00001", 
	"Param\u00E8tre 'xml_request' introuvable dans la demande."},

	// Error code: MAPVIEWER-00002
	{"MAPVIEWER-00002", 
	"Impossible d'obtenir une instance MapMaker libre. Le serveur est occup\u00E9?"},

	// Error code: MAPVIEWER-00003
	{"MAPVIEWER-00003", 
	"Une erreur SQL est survenue lors de la g\u00E9n\u00E9ration de la carte."},

	// Error code: MAPVIEWER-00004
	{"MAPVIEWER-00004", 
	"Impossible d'ajouter un th\u00E8me pr\u00E9d\u00E9fini."},

	// Error code: MAPVIEWER-00005
	{"MAPVIEWER-00005", 
	"Erreur lors de la compression des donn\u00E9es d'image brutes."},

	// Error code: MAPVIEWER-00006
	{"MAPVIEWER-00006", 
	"Emplacement d'enregistrement des fichiers d'images de carte non indiqu\u00E9."},

	// Error code: MAPVIEWER-00007
	{"MAPVIEWER-00007", 
	"Aucune image de carte g\u00E9n\u00E9r\u00E9e."},

	// Error code: MAPVIEWER-00008
	{"MAPVIEWER-00008", 
	"Impossible d'ajouter un th\u00E8me local."},

	// Error code: MAPVIEWER-00009
	{"MAPVIEWER-00009", 
	"Impossible d'ajouter un th\u00E8me JDBC."},

	// Error code: MAPVIEWER-00010
	{"MAPVIEWER-00010", 
	"Erreur lors du chargement du fichier de configuration de MapViewer."},

	// Error code: MAPVIEWER-00011
	{"MAPVIEWER-00011", 
	"Erreur lors de la cr\u00E9ation d'une source de donn\u00E9es de carte."},

	// Error code: MAPVIEWER-00012
	{"MAPVIEWER-00012", 
	"Erreur lors du masquage du mot de passe de la source de donn\u00E9es dans le fichier de configuration."},

	// Error code: MAPVIEWER-00013
	{"MAPVIEWER-00013", 
	"Les mots de passe en texte clair dans le fichier de configuration doivent \u00EAtre pr\u00E9c\u00E9d\u00E9s d'un '!' (point d'exclamation)."},

	// Error code: MAPVIEWER-00014
	{"MAPVIEWER-00014", 
	"Erreur lors de l'ajout d'un style MARKER \u00E0 partir de l'URL d'une image."},

	// Error code: MAPVIEWER-00015
	{"MAPVIEWER-00015", 
	"Impossible d'extraire l'image \u00E0 partir de l'URL fournie"},

	// Error code: MAPVIEWER-00016
	{"MAPVIEWER-00016", 
	"Erreur lors de la tentative d'effacement d'une m\u00E9moire cache de donn\u00E9es de mappage."},

	// Error code: MAPVIEWER-00017
	{"MAPVIEWER-00017", 
	"MapViewer n'est pas pr\u00EAt. R\u00E9essayez plus tard."},

	// Error code: MAPVIEWER-00018
	{"MAPVIEWER-00018", 
	"Erreur lors de l'analyse de la demande de carte XML."},

	// Error code: MAPVIEWER-00019
	{"MAPVIEWER-00019", 
	"La source de donn\u00E9es indiqu\u00E9e n'existe pas."},

	// Error code: MAPVIEWER-00020
	{"MAPVIEWER-00020", 
	"Demande XML g\u00E9n\u00E9rale ou administrative non valide."},

	// Error code: MAPVIEWER-00021
	{"MAPVIEWER-00021", 
	"Aucune source de donn\u00E9es indiqu\u00E9e dans la demande XML."},

	// Error code: MAPVIEWER-00022
	{"MAPVIEWER-00022", 
	"Fichier de configuration non indiqu\u00E9."},

	// Error code: MAPVIEWER-00023
	{"MAPVIEWER-00023", 
	"Impossible de trouver ou de cr\u00E9er la source de donn\u00E9es."},

	// Error code: MAPVIEWER-00024
	{"MAPVIEWER-00024", 
	"Interrogation non autoris\u00E9e :"},

	// Error code: MAPVIEWER-00025
	{"MAPVIEWER-00025", 
	"Le nom du fichier de configuration n'est pas indiqu\u00E9."},

	// Error code: MAPVIEWER-00026
	{"MAPVIEWER-00026", 
	"Impossible de d\u00E9terminer le r\u00E9pertoire parent de mapViewreConfig.xml."},

	// Error code: MAPVIEWER-00027
	{"MAPVIEWER-00027", 
	"Impossible de cr\u00E9er le r\u00E9pertoire d'images par d\u00E9faut : "},

	// Error code: MAPVIEWER-00028
	{"MAPVIEWER-00028", 
	"Impossible de cr\u00E9er le r\u00E9pertoire pour les images mapBuilder, car il existe d\u00E9j\u00E0 un fichier portant ce nom."},

	// Error code: MAPVIEWER-00029
	{"MAPVIEWER-00029", 
	"Impossible de cr\u00E9er le r\u00E9pertoire pour les images mapBuilder."},

	// Error code: MAPVIEWER-00030
	{"MAPVIEWER-00030", 
	"Erreur lors de la cr\u00E9ation des programmes d'affichage de cartes."},

	// Error code: MAPVIEWER-00031
	{"MAPVIEWER-00031", 
	"Impossible de r\u00E9soudre l'ID processus en \u00EElot. MapViewer sera ex\u00E9cut\u00E9 en mode processus unique."},

	// Error code: MAPVIEWER-00032
	{"MAPVIEWER-00032", 
	"Impossible de cr\u00E9er le r\u00E9pertoire :"},

	// Error code: MAPVIEWER-00033
	{"MAPVIEWER-00033", 
	"Impossible d'ajouter un moteur de rendu d'images personnalis\u00E9."},

	// Error code: MAPVIEWER-00034
	{"MAPVIEWER-00034", 
	"Impossible de cr\u00E9er le r\u00E9pertoire de donn\u00E9es javaDB : "},

	// Error code: MAPVIEWER-00035
	{"MAPVIEWER-00035", 
	"Aucun jdbc_host dans la source de donn\u00E9es."},

	// Error code: MAPVIEWER-00036
	{"MAPVIEWER-00036", 
	"Aucun jdbc_port dans la source de donn\u00E9es."},

	// Error code: MAPVIEWER-00037
	{"MAPVIEWER-00037", 
	"Aucun jdbc_sid dans la source de donn\u00E9es."},

	// Error code: MAPVIEWER-00038
	{"MAPVIEWER-00038", 
	"Aucun jdbc_user dans la source de donn\u00E9es."},

	// Error code: MAPVIEWER-00039
	{"MAPVIEWER-00039", 
	"Aucun jdbc_password dans la source de donn\u00E9es."},

	// Error code: MAPVIEWER-00040
	{"MAPVIEWER-00040", 
	"Le fournisseur de donn\u00E9es non spatiales doit avoir un attribut de classe."},

	// Error code: MAPVIEWER-00041
	{"MAPVIEWER-00041", 
	"Impossible de cr\u00E9er le flux de sortie pour le journal."},

	// Error code: MAPVIEWER-00042
	{"MAPVIEWER-00042", 
	"Erreur lors de l'extraction des noms de th\u00E8me."},

	// Error code: MAPVIEWER-00043
	{"MAPVIEWER-00043", 
	"Erreur lors de la r\u00E9solution des ID processus."},

	// Error code: MAPVIEWER-00044
	{"MAPVIEWER-00044", 
	"Erreur lors de la suppression du fichier de verrouillage."},

	// Error code: MAPVIEWER-00045
	{"MAPVIEWER-00045", 
	"La connexion obtenue est d\u00E9j\u00E0 ferm\u00E9e."},

	// Error code: MAPVIEWER-00046
	{"MAPVIEWER-00046", 
	"Le fournisseur de donn\u00E9es non spatiales doit avoir un attribut d'ID."},

	// Error code: MAPVIEWER-00047
	{"MAPVIEWER-00047", 
	"\u00C9chec d'inscription du fournisseur de donn\u00E9es non spatiales : "},

	// Error code: MAPVIEWER-00048
	{"MAPVIEWER-00048", 
	"Le fournisseur de donn\u00E9es spatiales doit avoir un attribut d'ID."},

	// Error code: MAPVIEWER-00049
	{"MAPVIEWER-00049", 
	"\u00C9chec d'inscription du fournisseur de donn\u00E9es spatiales : "},

	// Error code: MAPVIEWER-00050
	{"MAPVIEWER-00050", 
	"Impossible de cr\u00E9er le r\u00E9pertoire racine en m\u00E9moire cache par d\u00E9faut : "},

	// Error code: MAPVIEWER-00051
	{"MAPVIEWER-00051", 
	"Exception lors de la cr\u00E9ation du r\u00E9pertoire racine en m\u00E9moire cache par d\u00E9faut."},

	// Error code: MAPVIEWER-00052
	{"MAPVIEWER-00052", 
	"R\u00E9pertoire racine en m\u00E9moire cache par d\u00E9faut non valide : "},

	// Error code: MAPVIEWER-00053
	{"MAPVIEWER-00053", 
	"Temporisation lors de l'attente d'une instance MapMaker libre."},

	// Error code: MAPVIEWER-00054
	{"MAPVIEWER-00054", 
	"Connexion \u00E0 la source de donn\u00E9es impossible :"},

	// Error code: MAPVIEWER-00055
	{"MAPVIEWER-00055", 
	"\u00C9chec d'acceptation de l'appel."},

	// Error code: MAPVIEWER-00056
	{"MAPVIEWER-00056", 
	"\u00C9chec d'obtention de MapRequest."},

	// Error code: MAPVIEWER-00057
	{"MAPVIEWER-00057", 
	"Le noeud de d\u00E9but du chemin le plus court doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-00058
	{"MAPVIEWER-00058", 
	"MapRequest n'est pas instanci\u00E9."},

	// Error code: MAPVIEWER-00059
	{"MAPVIEWER-00059", 
	"Le d\u00E9marrage d'Oracle MapViewer a \u00E9chou\u00E9."},

	// Error code: MAPVIEWER-00060
	{"MAPVIEWER-00060", 
	"Impossible de d\u00E9marrer le serveur javaDB. La propri\u00E9t\u00E9 [derby.system.home] doit \u00EAtre fournie."},

	// Error code: MAPVIEWER-00061
	{"MAPVIEWER-00061", 
	"Le d\u00E9marrage du serveur JavaDB a \u00E9chou\u00E9."},

	// Error code: MAPVIEWER-00062
	{"MAPVIEWER-00062", 
	"Aucune instance de serveur active \u00E0 d\u00E9truire."},

	// Error code: MAPVIEWER-00063
	{"MAPVIEWER-00063", 
	"Type de demande non reconnu. Ce doit \u00EAtre map_request, info_request, non_map_request ou wms_feature_info_request."},

	// Error code: MAPVIEWER-00064
	{"MAPVIEWER-00064", 
	"Erreur lors de l'\u00E9criture de la r\u00E9ponse XML dans le flux de sortie."},

	// Error code: MAPVIEWER-00065
	{"MAPVIEWER-00065", 
	"Impossible d'\u00E9mettre en continu des donn\u00E9es d'image dont le format est inconnu."},

	// Error code: MAPVIEWER-00066
	{"MAPVIEWER-00066", 
	"R\u00E9ponse vide d\u00E9tect\u00E9e pour info_request."},

	// Error code: MAPVIEWER-00067
	{"MAPVIEWER-00067", 
	"R\u00E9ponse vide d\u00E9tect\u00E9e pour la demande GetFeatureInfo."},

	// Error code: MAPVIEWER-00068
	{"MAPVIEWER-00068", 
	"Forme IP non valide lors de l'ajout de l'intervalle d'adresses IP."},

	// Error code: MAPVIEWER-00069
	{"MAPVIEWER-00069", 
	"Impossible d'obtenir le dernier chiffre de l'adresse IP."},

	// Error code: MAPVIEWER-00070
	{"MAPVIEWER-00070", 
	"L'adresse IP de d\u00E9but est sup\u00E9rieure \u00E0 l'adresse IP de fin."},

	// Error code: MAPVIEWER-00071
	{"MAPVIEWER-00071", 
	"Impossible d'obtenir le chemin de ressource pour /WEB-INF."},

	// Error code: MAPVIEWER-00072
	{"MAPVIEWER-00072", 
	"Fichier mapViewerConfig.xml introuvable."},

	// Error code: MAPVIEWER-00073
	{"MAPVIEWER-00073", 
	"Le fournisseur de donn\u00E9es spatiales doit avoir un attribut de classe."},

	// Error code: MAPVIEWER-00074
	{"MAPVIEWER-00074", 
	"Votre adresse IP n'est pas autoris\u00E9e pour une demande d'administration."},

	// Error code: MAPVIEWER-00075
	{"MAPVIEWER-00075", 
	"Seul l'administrateur peut consulter les statistiques MapViewer."},

	// Error code: MAPVIEWER-00076
	{"MAPVIEWER-00076", 
	"Seul l'utilisateur administrateur peut consulter les interrogations permettant d'identifier les th\u00E8mes les plus consommateurs."},

	// Error code: MAPVIEWER-00077
	{"MAPVIEWER-00077", 
	"Seul l'administrateur peut r\u00E9initialiser les interrogations pour identifier les th\u00E8mes les plus consommateurs."},

	// Error code: MAPVIEWER-00078
	{"MAPVIEWER-00078", 
	"Seul l'administrateur peut effectuer cette op\u00E9ration."},

	// Error code: MAPVIEWER-00079
	{"MAPVIEWER-00079", 
	"Les informations ont \u00E9t\u00E9 r\u00E9initialis\u00E9es."},

	// Error code: MAPVIEWER-00080
	{"MAPVIEWER-00080", 
	"Attribut manquant dans la demande XML. "},

	// Error code: MAPVIEWER-00081
	{"MAPVIEWER-00081", 
	"Le sch\u00E9ma sp\u00E9cifi\u00E9 ne correspond pas au sch\u00E9ma de source de donn\u00E9es cible."},

	// Error code: MAPVIEWER-00082
	{"MAPVIEWER-00082", 
	"Non g\u00E9n\u00E9r\u00E9 par UTFGrid."},
	  /***** START OF 101~199 SOC ERROR MESSAGE *****/
	// Error code: MAPVIEWER-00101
	{"MAPVIEWER-00101", 
	"Demande de carte XML : \u00E9l\u00E9ment 'geoFeature' non valide trouv\u00E9."},

	// Error code: MAPVIEWER-00102
	{"MAPVIEWER-00102", 
	"Demande de carte XML : \u00E9l\u00E9ment 'box' non valide trouv\u00E9."},

	// Error code: MAPVIEWER-00103
	{"MAPVIEWER-00103", 
	"Demande de carte XML : une g\u00E9om\u00E9trie doit \u00EAtre d\u00E9finie pour l'\u00E9l\u00E9ment 'geoFeature'."},

	// Error code: MAPVIEWER-00104
	{"MAPVIEWER-00104", 
	"Demande de carte XML : d\u00E9finition de g\u00E9om\u00E9trie non valide trouv\u00E9e."},

	// Error code: MAPVIEWER-00105
	{"MAPVIEWER-00105", 
	"Demande de carte XML : 'geoFeature' ne prend pas en charge les adresses postales."},

	// Error code: MAPVIEWER-00106
	{"MAPVIEWER-00106", 
	"Demande de carte XML : d\u00E9finition de th\u00E8me JDBC non valide."},

	// Error code: MAPVIEWER-00107
	{"MAPVIEWER-00107", 
	"Demande de carte XML : l'\u00E9l\u00E9ment 'center' ne contient pas de sous-\u00E9l\u00E9ment 'geoFeature'."},

	// Error code: MAPVIEWER-00108
	{"MAPVIEWER-00108", 
	"Demande de carte XML : l'\u00E9l\u00E9ment 'center' doit d\u00E9finir un attribut 'size' ou un attribut 'scale'."},

	// Error code: MAPVIEWER-00109
	{"MAPVIEWER-00109", 
	"Demande de carte XML : valeur d'\u00E9chelle ou de taille de carte non valide."},

	// Error code: MAPVIEWER-00110
	{"MAPVIEWER-00110", 
	"Demande de carte XML : hauteur/largeur de carte non valide."},

	// Error code: MAPVIEWER-00111
	{"MAPVIEWER-00111", 
	"Demande de carte XML : intervalle d'\u00E9chelle (min./max.) du th\u00E8me non valide."},

	// Error code: MAPVIEWER-00112
	{"MAPVIEWER-00112", 
	"Demande de carte XML : th\u00E8me WMS non valide indiqu\u00E9."},

	// Error code: MAPVIEWER-00113
	{"MAPVIEWER-00113", 
	"Autorisation refus\u00E9e pour cette op\u00E9ration."},

	// Error code: MAPVIEWER-00114
	{"MAPVIEWER-00114", 
	"Type non valide pour le param\u00E8tre de liaison dynamique."},

	// Error code: MAPVIEWER-00115
	{"MAPVIEWER-00115", 
	"list_predefined_themes : aucune carte de base trouv\u00E9e pour la couche de pav\u00E9s de carte."},

	// Error code: MAPVIEWER-00116
	{"MAPVIEWER-00116", 
	"list_predefined_themes : couche de pav\u00E9s de carte introuvable."},
	/***** START OF 4000~4099 SOC ERROR MESSAGE for MapTileServer*****/
	// Error code: MAPVIEWER-04000 
	{"MAPVIEWER-04000", 
	"\u00C9chec de la demande de l'administrateur."},

	// Error code: MAPVIEWER-04001 
	{"MAPVIEWER-04001", 
	"\u00C9chec de la mise \u00E0 jour du statut de la t\u00E2che d'administration."},

	// Error code: MAPVIEWER-04002 
	{"MAPVIEWER-04002", 
	"\u00C9chec de l'obtention de la connexion \u00E0 la base de donn\u00E9es."},

	// Error code: MAPVIEWER-04003 
	{"MAPVIEWER-04003", 
	"\u00C9chec de l'obtention de l'instance MapCacheServer."},

	// Error code: MAPVIEWER-04004 
	{"MAPVIEWER-04004", 
	"\u00C9chec de l'obtention de l'instance CacheInstanceConfig."},

	// Error code: MAPVIEWER-04005 
	{"MAPVIEWER-04005", 
	"Erreur dans CalculateDirtyTileThread."},

	// Error code: MAPVIEWER-04006 
	{"MAPVIEWER-04006", 
	"Erreur lors de l'extraction des rang\u00E9es de table de pav\u00E9s modifi\u00E9es."},

	// Error code: MAPVIEWER-04007 
	{"MAPVIEWER-04007", 
	"\u00C9chec de l'insertion dans la table de pav\u00E9s modifi\u00E9e."},

	// Error code: MAPVIEWER-04008 
	{"MAPVIEWER-04008", 
	"\u00C9chec de la mise \u00E0 jour du statut de la table de journal."},

	// Error code: MAPVIEWER-04009 
	{"MAPVIEWER-04009", 
	"\u00C9chec lors de la mise \u00E0 jour de la table de journal."},

	// Error code: MAPVIEWER-04010 
	{"MAPVIEWER-04010", 
	"\u00C9chec de l'obtention de l'instance CacheInstanceConfig."},

	// Error code: MAPVIEWER-04011 
	{"MAPVIEWER-04011", 
	"Erreur lors de la mise \u00E0 jour des pav\u00E9s modifi\u00E9s."},

	// Error code: MAPVIEWER-04012 
	{"MAPVIEWER-04012", 
	"Erreur lors de l'extraction des rang\u00E9es de la table de pav\u00E9s modifi\u00E9e."},

	// Error code: MAPVIEWER-04013 
	{"MAPVIEWER-04013", 
	"\u00C9chec lors de la mise \u00E0 jour du statut de la table de pav\u00E9s modifi\u00E9e."},

	// Error code: MAPVIEWER-04014 
	{"MAPVIEWER-04014", 
	"\u00C9chec lors de la mise \u00E0 jour de la table de pav\u00E9s modifi\u00E9e."},

	// Error code: MAPVIEWER-04015 
	{"MAPVIEWER-04015", 
	"Type de t\u00E2che non pris en charge."},

	// Error code: MAPVIEWER-04016 
	{"MAPVIEWER-04016", 
	"Erreur lors de la r\u00E9initialisation des pav\u00E9s modifi\u00E9s en \u00E9chec."},

	// Error code: MAPVIEWER-04017 
	{"MAPVIEWER-04017", 
	"Erreur lors de l'actualisation des pav\u00E9s modifi\u00E9s."},

	// Error code: MAPVIEWER-04018 
	{"MAPVIEWER-04018", 
	"Erreur lors de l'effacement des pav\u00E9s modifi\u00E9s."},

	// Error code: MAPVIEWER-04019 
	{"MAPVIEWER-04019", 
	"Erreur lors du recyclage des pav\u00E9s modifi\u00E9s."},

	// Error code: MAPVIEWER-04020
	{"MAPVIEWER-04020", 
	"Impossible de cr\u00E9er le fichier de la taille de la m\u00E9moire cache."},
	
	// Error code: MAPVIEWER-04021
	{"MAPVIEWER-04021", 
	"Erreur dans saveImage : l'image est vide."},
	
	// Error code: MAPVIEWER-04022
	{"MAPVIEWER-04022", 
	"Erreur lors du chargement de la configuration de la couche de pav\u00E9s de carte depuis la base de donn\u00E9es."},
	
	// Error code: MAPVIEWER-04023
	{"MAPVIEWER-04023", 
	"D\u00E9finition de couche de pav\u00E9s de carte vide dans la base de donn\u00E9es."},
	
	// Error code: MAPVIEWER-04024
	{"MAPVIEWER-04024", 
	"R\u00E9pertoire racine en m\u00E9moire cache par d\u00E9faut non valide :"},
	
	// Error code: MAPVIEWER-04025
	{"MAPVIEWER-04025", 
	"Impossible de cr\u00E9er le flux de sortie pour le journal."},
	
	// Error code: MAPVIEWER-04026
	{"MAPVIEWER-04026", 
	"Erreur lors de l'analyse de la d\u00E9finition d'instance de m\u00E9moire cache :"},
	
	// Error code: MAPVIEWER-04027
	{"MAPVIEWER-04027", 
	"Erreur lors du calcul de l'unit\u00E9 d'ex\u00E9cution de pav\u00E9s modifi\u00E9s."},	
	
	// Error code: MAPVIEWER-04028
	{"MAPVIEWER-04028", 
	"\u00C9chec de l'\u00E9criture de CLOB dans la base de donn\u00E9es."},		
	
	// Error code: MAPVIEWER-04029
	{"MAPVIEWER-04029", 
	"Impossible de d\u00E9terminer la largeur de la partition."},		
	
	// Error code: MAPVIEWER-04030
	{"MAPVIEWER-04030", 
	"Impossible d'interpr\u00E9ter l'ID matrice de pav\u00E9s."},		
	
	// Error code: MAPVIEWER-04031
	{"MAPVIEWER-04031", 
	"Le pav\u00E9 est hors intervalle."},
	
	// Error code: MAPVIEWER-04032
	{"MAPVIEWER-04032", 
	"Aucune instance de serveur trouv\u00E9e. MapTileServer n'a pas d\u00E9marr\u00E9 correctement?"},
	
	{"MAPVIEWER-04033", 
	"!!! Oracle MapTileServer est arr\u00EAt\u00E9. !!!"},

	{"MAPVIEWER-04034", 
	"Impossible d'\u00E9mettre en continu des donn\u00E9es d'image dont le format est inconnu."},

	{"MAPVIEWER-04035", 
	"Erreur lors de l'\u00E9mission en continu des donn\u00E9es d'image."},
	
	/***** START OF 06000~06099 SOC ERROR MESSAGE *****/
	// Error code: MAPVIEWER-06000
	{"MAPVIEWER-06000", 
	"Erreur interne d'Oracle Maps. Consultez le fichier journal de MapViewer pour plus d'informations."},

	// Error code: MAPVIEWER-06001
	{"MAPVIEWER-06001",
	"La valeur de la largeur de l'\u00E9l\u00E9ment d'int\u00E9r\u00EAt est incorrecte."},

	// Error code: MAPVIEWER-06002
	{"MAPVIEWER-06002", 
	"La valeur de la hauteur de l'\u00E9l\u00E9ment d'int\u00E9r\u00EAt est incorrecte."},

	// Error code: MAPVIEWER-06003
	{"MAPVIEWER-06003", 
	"La valeur ratX de l'\u00E9l\u00E9ment d'int\u00E9r\u00EAt est incorrecte."},

	// Error code: MAPVIEWER-06004
	{"MAPVIEWER-06004", 
	"La valeur ratY de l'\u00E9l\u00E9ment d'int\u00E9r\u00EAt est incorrecte."},

	// Error code: MAPVIEWER-06005
	{"MAPVIEWER-06005", 
	"La valeur de la zone englobante de l'\u00E9l\u00E9ment d'int\u00E9r\u00EAt est incorrecte."},

	// Error code: MAPVIEWER-06006
	{"MAPVIEWER-06006", 
	"Erreur lors du rendu d'un \u00E9l\u00E9ment d'int\u00E9r\u00EAt. "},

	// Error code: MAPVIEWER-06007
	{"MAPVIEWER-06007", 
	"Erreur lors du rendu d'un \u00E9l\u00E9ment FIG. "},

	// Error code: MAPVIEWER-06008
	{"MAPVIEWER-06008", 
	"Erreur lors du rendu d'un point d'int\u00E9r\u00EAt."},

	// Error code: MAPVIEWER-06009
	{"MAPVIEWER-06009", 
	"Erreur lors du traitement d'une demande d'\u00E9l\u00E9ment d'int\u00E9r\u00EAt"},

	// Error code: MAPVIEWER-06010
	{"MAPVIEWER-06010", 
	"Impossible d'obtenir les informations sur les \u00E9l\u00E9ments de style dans la base de donn\u00E9es."},

	// Error code: MAPVIEWER-06011
	{"MAPVIEWER-06011", 
	"Type de demande d'\u00E9l\u00E9ment d'int\u00E9r\u00EAt non pris en charge."},

	// Error code: MAPVIEWER-06012
	{"MAPVIEWER-06012", 
	"Num\u00E9ro de version de l'\u00E9l\u00E9ment d'int\u00E9r\u00EAt incorrect."},

	// Error code: MAPVIEWER-06013
	{"MAPVIEWER-06013", 
	"Num\u00E9ro 'gtype' incorrect pour l'\u00E9l\u00E9ment FIG."},

	// Error code: MAPVIEWER-06014
	{"MAPVIEWER-06014", 
	"Style d'\u00E9l\u00E9ment d'int\u00E9r\u00EAt introuvable."},

	// Error code: MAPVIEWER-06015
	{"MAPVIEWER-06015", 
	"Il manque le nom de la m\u00E9moire cache de cartes pour le th\u00E8me d'\u00E9l\u00E9ment d'int\u00E9r\u00EAt englobant."},

	// Error code: MAPVIEWER-06016
	{"MAPVIEWER-06016", 
	"La prise en charge d'\u00E9l\u00E9ments d'int\u00E9r\u00EAt bas\u00E9s sur le th\u00E8me JDBC est d\u00E9sactiv\u00E9e pour la source de donn\u00E9es indiqu\u00E9e."},
	
	// Error code: MAPVIEWER-06017
	{"MAPVIEWER-06017", 
	"Cr\u00E9er une t\u00E2che d'administration des pav\u00E9s : couche de pav\u00E9s de carte introuvable."},

	// Error code: MAPVIEWER-06018
	{"MAPVIEWER-06018", 
	"Lecture impossible depuis la vue USER_SDO_TILE_ADMIN_TASKS."},

	// Error code: MAPVIEWER-06019
	{"MAPVIEWER-06019", 
	"SRS (syst\u00E8me de r\u00E9f\u00E9rence spatiale) non valide. Ceci peut \u00EAtre caus\u00E9 par un SRID non valide ou parce qu'il n'y a aucune connexion de base de donn\u00E9es disponible pour l'extraction des informations SRS"},

	// Error code: MAPVIEWER-06020
	{"MAPVIEWER-06020", 
	"Nom de couche de pav\u00E9s de carte non valide. \".\" n'est pas permis dans les noms de couche de pav\u00E9s de carte."},

	// Error code: MAPVIEWER-06021
	{"MAPVIEWER-06021", 
	"Le nom de la couche de pav\u00E9s de carte est nul. Impossible de cr\u00E9er la couche de pav\u00E9s de carte."},

	// Error code: MAPVIEWER-06022
	{"MAPVIEWER-06022", 
	"Impossible de charger la classe d'adaptateur de source de carte."},

	// Error code: MAPVIEWER-06023
	{"MAPVIEWER-06023", 
	"Impossible de mettre \u00E0 jour la configuration de la couche de pav\u00E9s de carte."},

	// Error code: MAPVIEWER-06024
	{"MAPVIEWER-06024",
	"Une des deux clauses <internal_map_source> et <external_map_source> doit \u00EAtre d\u00E9finie"},

	// Error code: MAPVIEWER-06025
	{"MAPVIEWER-06025", 
	"La d\u00E9finition des niveaux de zoom est manquante."},

	// Error code: MAPVIEWER-06026
	{"MAPVIEWER-06026", 
	"La d\u00E9finition du syst\u00E8me de coordonn\u00E9es est manquante."},

	// Error code: MAPVIEWER-06027
	{"MAPVIEWER-06027", 
	"La classe d'adaptateur de source de carte est nulle."},

	// Error code: MAPVIEWER-06028
	{"MAPVIEWER-06028", 
	"Le nom de propri\u00E9t\u00E9 est vide (nul) et est ignor\u00E9."},

	// Error code: MAPVIEWER-06029
	{"MAPVIEWER-06029", 
	"D\u00E9finition de la largeur/hauteur d'image de pav\u00E9 non valide"},

	// Error code: MAPVIEWER-06030
	{"MAPVIEWER-06030", 
	"D\u00E9finition de niveaux de zoom incorrecte."},

	// Error code: MAPVIEWER-06031
	{"MAPVIEWER-06031", 
	"Impossible d'analyser la d\u00E9finition des coordonn\u00E9es."},

	// Error code: MAPVIEWER-06032
	{"MAPVIEWER-06032", 
	"La source de donn\u00E9es ne peut pas \u00EAtre nulle."},

	// Error code: MAPVIEWER-06033
	{"MAPVIEWER-06033", 
	"La carte de base ne peut pas \u00EAtre nulle pour une source de cartes interne."},

	// Error code: MAPVIEWER-06034
	{"MAPVIEWER-06034", 
	"La source de donn\u00E9es n'existe pas."},

	// Error code: MAPVIEWER-06035
	{"MAPVIEWER-06035", 
	"La carte de base n'existe pas."},

	// Error code: MAPVIEWER-06036
	{"MAPVIEWER-06036", 
	"MapTileServer n'est pas pr\u00EAt. R\u00E9essayez plus tard."},

	// Error code: MAPVIEWER-06037
	{"MAPVIEWER-06037", 
	"Vous devez vous connecter en tant qu'administrateur pour effectuer cette t\u00E2che."},

	// Error code: MAPVIEWER-06038 
	{"MAPVIEWER-06038", 
	"Les d\u00E9finitions de scale, tile_width et tile_height ne peuvent pas toutes \u00EAtre vides."},

	// Error code: MAPVIEWER-06039 
	{"MAPVIEWER-06039", 
	"Aucune information n'est disponible sur la conversion des unit\u00E9s de donn\u00E9es de carte. Impossible de cr\u00E9er les r\u00E8gles de maillage."},

	// Error code: MAPVIEWER-06040
	{"MAPVIEWER-06040", 
	"Le serveur de pav\u00E9s de carte est en cours d'arr\u00EAt."},

	// Error code: MAPVIEWER-06041
	{"MAPVIEWER-06041", 
	"Niveau de zoom non valide."},
	
	// Error code: MAPVIEWER-06042
	{"MAPVIEWER-06042", 
	"MapViewer n'est pas pr\u00EAt."},
	
	// Error code: MAPVIEWER-06043
	{"MAPVIEWER-06043", 
	"Impossible d'acc\u00E9der \u00E0 la configuration de la couche de pav\u00E9s de carte dans la base de donn\u00E9es."},
	
	// Error code: MAPVIEWER-06044
	{"MAPVIEWER-06044", 
	"Le pav\u00E9 de carte n'est pas indiqu\u00E9 correctement dans la demande de pav\u00E9."},

	// Error code: MAPVIEWER-06045
	{"MAPVIEWER-06045", 
	"Impossible de cr\u00E9er le r\u00E9pertoire. "},	
	
	// Error code: MAPVIEWER-06046
	{"MAPVIEWER-06046", 
	"Impossible d'ins\u00E9rer la configuration de la couche de pav\u00E9s de carte dans la base de donn\u00E9es."},	

	// Error code: MAPVIEWER-06047
	{"MAPVIEWER-06047", 
	"Couche de pav\u00E9s de carte introuvable."},	

	// Error code: MAPVIEWER-06048
	{"MAPVIEWER-06048", 
	"Impossible de charger le fichier JAR d'adaptateur dans la base de donn\u00E9es."},	
	
	// Error code: MAPVIEWER-06049
	{"MAPVIEWER-06049", 
	"La balise <map_tile_server_admin_request> est manquante dans la demande."},
		
	// Error code: MAPVIEWER-06050
	{"MAPVIEWER-06050", 
	"La d\u00E9finition de couche de pav\u00E9s de carte est manquante dans la demande. "},	

	// Error code: MAPVIEWER-06051
	{"MAPVIEWER-06051", 
	"Type de demande inconnu."},	
	
	// Error code: MAPVIEWER-06052
	{"MAPVIEWER-06052", 
	"Erreur lors de l'analyse de la demande XML."},
	
	// Error code: MAPVIEWER-06053
	{"MAPVIEWER-06053", 
	"Niveau de zoom ou \u00E9chelle non indiqu\u00E9 ou non valide."},

	// Error code: MAPVIEWER-06054
	{"MAPVIEWER-06054", 
	"La d\u00E9finition d'emplacement de pav\u00E9 est manquante dans la demande. Le code de maillage des pav\u00E9s ou les coordonn\u00E9es d'emplacement de pav\u00E9 (tx,ty) doivent \u00EAtre indiqu\u00E9s."},

	// Error code: MAPVIEWER-06055
	{"MAPVIEWER-06055", 
	"La d\u00E9finition d'emplacement/de taille de carte est manquante dans la demande. La zone englobante de la carte (bbox) ou le centre (cx,cy) et la taille (largeur,hauteur) de la carte doivent \u00EAtre indiqu\u00E9s."},

	// Error code: MAPVIEWER-06056
	{"MAPVIEWER-06056", 
	"D\u00E9finition de zone englobante non valide."},		

	// Error code: MAPVIEWER-06057
	{"MAPVIEWER-06057",
    "Il existe d\u00E9j\u00E0 une couche de pav\u00E9s de carte portant ce nom. "},

	// Error code: MAPVIEWER-06058
	{"MAPVIEWER-06058",
    "Impossible d'ins\u00E9rer la configuration du th\u00E8me avec pav\u00E9s dans la base de donn\u00E9es."},
	
	// Error code: MAPVIEWER-06059
	{"MAPVIEWER-06059",
    "Impossible de mettre \u00E0 jour la configuration du th\u00E8me avec pav\u00E9s dans la base de donn\u00E9es."},

	// Error code: MAPVIEWER-06060
	{"MAPVIEWER-06060",
    "Le nom de la couche de pav\u00E9s MapViewer est manquant pour la couche de pav\u00E9s externe avec acc\u00E8s aux pav\u00E9s c\u00F4t\u00E9 client."},

	// Error code: MAPVIEWER-06061
	{"MAPVIEWER-06061",
    "getTile ou getMap n'est pas pris en charge pour une couche de pav\u00E9s externe avec acc\u00E8s aux pav\u00E9s c\u00F4t\u00E9 client."},

	// Error code: MAPVIEWER-06062
	{"MAPVIEWER-06062",
	"Impossible de r\u00E9soudre le style d'\u00E9l\u00E9ment d'int\u00E9r\u00EAt : "},

	// Error code: MAPVIEWER-06063
	{"MAPVIEWER-06063",
	"Erreur de rendu d'image FIG."},

	// Error code: MAPVIEWER-06064
	{"MAPVIEWER-06064",
	"Erreur de rendu d'image POI."},

	// Error code: MAPVIEWER-06065
	{"MAPVIEWER-06065",
	"Temporisation lors de l'attente du fichier de verrouillage foi_resolve.lock."},
	
	// Error code: MAPVIEWER-06066
	{"MAPVIEWER-06066",
	"\u00C9l\u00E9ment multipoint vide trouv\u00E9."},
	
	{"MAPVIEWER-07000", 
	"Erreur de validation de la demande d'\u00E9mission en continu du serveur de donn\u00E9es."},

	// Error code: MAPVIEWER-07001
	{"MAPVIEWER-07001", 
	"Le serveur MapViewer ne permet pas l'acc\u00E8s en continu. Communiquez avec l'administrateur du serveur pour v\u00E9rifier le fichier de configuration de MapViewer."},

	// Error code: MAPVIEWER-07002
	{"MAPVIEWER-07002", 
	"La source de donn\u00E9es ne permet pas l'acc\u00E8s en continu. Communiquez avec l'administrateur du serveur pour v\u00E9rifier le fichier de configuration de MapViewer."},

	// Error code: MAPVIEWER-07003
	{"MAPVIEWER-07003", 
	"La source de donn\u00E9es ne permet pas les interrogations dynamiques de client."},

	// Error code: MAPVIEWER-07004
	{"MAPVIEWER-07004", 
	"\u00C9mission en continu du th\u00E8me impossible."},

	// Error code: MAPVIEWER-07005
	{"MAPVIEWER-07005", 
	"Seuil de simplification de la g\u00E9om\u00E9trie non valide : ce doit \u00EAtre une valeur entre 1 et 99."},

	// Error code: MAPVIEWER-07006
	{"MAPVIEWER-07006", 
	"Source de donn\u00E9es de mod\u00E8le non valide d\u00E9tect\u00E9e."},

	// Error code: MAPVIEWER-07007
	{"MAPVIEWER-07007", 
	"Erreur lors de la lecture du fichier de donn\u00E9es JSON."},

	// Error code: MAPVIEWER-07008
	{"MAPVIEWER-07008", 
	"Param\u00E8tres de demande de donn\u00E9es de carte nuls."},

	// Error code: MAPVIEWER-07009
	{"MAPVIEWER-07009", 
	"La source de donn\u00E9es est nulle."},

	// Error code: MAPVIEWER-07010
	{"MAPVIEWER-07010", 
	"La table de base d'annotation est nulle."},

	// Error code: MAPVIEWER-07011
	{"MAPVIEWER-07011", 
	"La colonne de texte d'annotation est nulle."},

	// Error code: MAPVIEWER-07012
	{"MAPVIEWER-07012", 
	"Impossible de charger les m\u00E9tadonn\u00E9es de texte d'annotation."},

	// Error code: MAPVIEWER-07013
	{"MAPVIEWER-07013", 
	"Nom de topologie non d\u00E9fini."},

	// Error code: MAPVIEWER-07014
	{"MAPVIEWER-07014", 
	"La table de topologie et la colonne de topologie doivent toutes deux \u00EAtre d\u00E9finies si l'une des deux est d\u00E9finie."},

	// Error code: MAPVIEWER-07015
	{"MAPVIEWER-07015", 
	"Demande de modification non valide."},

	// Error code: MAPVIEWER-07016
	{"MAPVIEWER-07016", 
	"Demande de cr\u00E9ation d'une session de modification non valide."},

	// Error code: MAPVIEWER-07017
	{"MAPVIEWER-07017", 
	"Impossible de trouver la source de donn\u00E9es."},

	// Error code: MAPVIEWER-07018
	{"MAPVIEWER-07018", 
	"La session de modification existe d\u00E9j\u00E0."},

	// Error code: MAPVIEWER-07019
	{"MAPVIEWER-07019", 
	"La session de modification avec num\u00E9ro de version produit un nom d'espace de travail qui d\u00E9passe la limite de 30 caract\u00E8res."},

	// Error code: MAPVIEWER-07020
	{"MAPVIEWER-07020", 
	"Demande de suppression de la session de modification non valide."},

	// Error code: MAPVIEWER-07021
	{"MAPVIEWER-07021", 
	"Impossible de trouver la session de modification."},

	// Error code: MAPVIEWER-07022
	{"MAPVIEWER-07022", 
	"La session de modification doit \u00EAtre INACTIVE pour \u00EAtre d\u00E9truite."},

	// Error code: MAPVIEWER-07023
	{"MAPVIEWER-07023", 
	"Demande de suppression de la session non valide."},

	// Error code: MAPVIEWER-07024
	{"MAPVIEWER-07024", 
	"Demande d'obtention de la d\u00E9finition de la session de modification non valide."},

	// Error code: MAPVIEWER-07025
	{"MAPVIEWER-07025", 
	"Impossible d'obtenir la d\u00E9finition de la session de modification."},

	// Error code: MAPVIEWER-07026
	{"MAPVIEWER-07026", 
	"Demande d'effacement des sessions de modification mises en cache non valide."},

	// Error code: MAPVIEWER-07027
	{"MAPVIEWER-07027", 
	"Demande de mise \u00E0 jour des attributs de la session de modification non valide."},

	// Error code: MAPVIEWER-07028
	{"MAPVIEWER-07028", 
	"Impossible d'analyser le GML de zone."},

	// Error code: MAPVIEWER-07029
	{"MAPVIEWER-07029", 
	"Les informations requises de chemin de domaine sont manquantes dans la demande."},

	// Error code: MAPVIEWER-07030
	{"MAPVIEWER-07030", 
	"Demande d'obtention des donn\u00E9es de couche de la session de modification non valide."},

	// Error code: MAPVIEWER-07031
	{"MAPVIEWER-07031", 
	"Le noeud de rectangle englobant minimal doit d\u00E9finir la zone \u00E0 extraire."},

	// Error code: MAPVIEWER-07032
	{"MAPVIEWER-07032", 
	"Le noeud de rectangle englobant minimal est vide."},

	// Error code: MAPVIEWER-07033
	{"MAPVIEWER-07033", 
	"Les valeurs de rectangle englobant minimal doivent comporter 4 param\u00E8tres."},

	// Error code: MAPVIEWER-07034
	{"MAPVIEWER-07034", 
	"Les valeurs de rectangle englobant minimal doivent \u00EAtre num\u00E9riques."},

	// Error code: MAPVIEWER-07035
	{"MAPVIEWER-07035", 
	"Valeurs de rectangle englobant minimal non valides."},

	// Error code: MAPVIEWER-07036
	{"MAPVIEWER-07036", 
	"Zone non d\u00E9finie pour la session de modification."},

	// Error code: MAPVIEWER-07037
	{"MAPVIEWER-07037", 
	"Zone non valide pour la session de modification."},

	// Error code: MAPVIEWER-07038
	{"MAPVIEWER-07038", 
	"Impossible de trouver la couche de la session de modification."},

	// Error code: MAPVIEWER-07039
	{"MAPVIEWER-07039", 
	"La colonne de cl\u00E9 de couche de la session est vide."},

	// Error code: MAPVIEWER-07040
	{"MAPVIEWER-07040", 
	"La table de base et la colonne spatiale doivent \u00EAtre d\u00E9finies."},

	// Error code: MAPVIEWER-07041
	{"MAPVIEWER-07041", 
	"Demande de lancement d'une session de modification non valide."},

	// Error code: MAPVIEWER-07042
	{"MAPVIEWER-07042", 
	"La session de modification est d\u00E9j\u00E0 ACTIVE. Vous devez d'abord y mettre fin."},

	// Error code: MAPVIEWER-07043
	{"MAPVIEWER-07043", 
	"Les informations sur la zone doivent \u00EAtre d\u00E9finies."},

	// Error code: MAPVIEWER-07044
	{"MAPVIEWER-07044", 
	"Demande d'enregistrement de la couche de la session de modification non valide."},

	// Error code: MAPVIEWER-07045
	{"MAPVIEWER-07045", 
	"Les param\u00E8tres de couche doivent \u00EAtre d\u00E9finis."},

	// Error code: MAPVIEWER-07046
	{"MAPVIEWER-07046", 
	"La table de base de la couche doit \u00EAtre d\u00E9finie."},

	// Error code: MAPVIEWER-07047
	{"MAPVIEWER-07047", 
	"La colonne de cl\u00E9 de la couche doit \u00EAtre d\u00E9finie."},

	// Error code: MAPVIEWER-07048
	{"MAPVIEWER-07048", 
	"La colonne spatiale de la couche doit \u00EAtre d\u00E9finie."},

	// Error code: MAPVIEWER-07049
	{"MAPVIEWER-07049", 
	"Le type spatial de la couche doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07050
	{"MAPVIEWER-07050", 
	"L'espace de travail de couche doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07051
	{"MAPVIEWER-07051", 
	"Il n'y a aucune couche \u00E0 enregistrer pour la demande XML."},

	// Error code: MAPVIEWER-07052
	{"MAPVIEWER-07052", 
	"Noeud nul \u00E0 analyser dans le XML."},

	// Error code: MAPVIEWER-07053
	{"MAPVIEWER-07053", 
	"Impossible d'analyser l'\u00E9l\u00E9ment XML."},

	// Error code: MAPVIEWER-07054
	{"MAPVIEWER-07054", 
	"L'objet spatial est nul."},

	// Error code: MAPVIEWER-07055
	{"MAPVIEWER-07055", 
	"La valeur d'attribut est nulle."},

	// Error code: MAPVIEWER-07056
	{"MAPVIEWER-07056", 
	"Demande d'enregistrement du mod\u00E8le de session de modification non valide."},

	// Error code: MAPVIEWER-07057
	{"MAPVIEWER-07057", 
	"La session de modification doit \u00EAtre ACTIVE pour enregistrer le mod\u00E8le."},

	// Error code: MAPVIEWER-07058
	{"MAPVIEWER-07058", 
	"Le nom de mod\u00E8le doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07059
	{"MAPVIEWER-07059", 
	"Le type spatial du mod\u00E8le doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07060
	{"MAPVIEWER-07060", 
	"Le type spatial du mod\u00E8le n'est pas pris en charge."},

	// Error code: MAPVIEWER-07061
	{"MAPVIEWER-07061", 
	"Noeud XML de primitives topologiques introuvable."},

	// Error code: MAPVIEWER-07062
	{"MAPVIEWER-07062", 
	"Le nom de la couche doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07063
	{"MAPVIEWER-07063", 
	"La couche n'est pas pr\u00E9sente dans la session de modification."},

	// Error code: MAPVIEWER-07064
	{"MAPVIEWER-07064", 
	"La couche n'est pas modifiable dans la session de modification."},

	// Error code: MAPVIEWER-07065
	{"MAPVIEWER-07065", 
	"Type spatial de couche non valide."},

	// Error code: MAPVIEWER-07066
	{"MAPVIEWER-07066", 
	"Demande de fermeture de la session de modification non valide."},

	// Error code: MAPVIEWER-07067
	{"MAPVIEWER-07067", 
	"Demande d'op\u00E9ration de g\u00E9om\u00E9trie non valide."},

	// Error code: MAPVIEWER-07068
	{"MAPVIEWER-07068", 
	"Type d'op\u00E9ration de g\u00E9om\u00E9trie non d\u00E9fini."},

	// Error code: MAPVIEWER-07069
	{"MAPVIEWER-07069", 
	"Type d'op\u00E9ration de g\u00E9om\u00E9trie non valide."},

	// Error code: MAPVIEWER-07070
	{"MAPVIEWER-07070", 
	"Impossible d'analyser le noeud XML pour la g\u00E9om\u00E9trie source."},

	// Error code: MAPVIEWER-07071
	{"MAPVIEWER-07071", 
	"Le nom de table doit \u00EAtre d\u00E9fini pour la g\u00E9om\u00E9trie source."},

	// Error code: MAPVIEWER-07072
	{"MAPVIEWER-07072", 
	"L'attribut spatial doit \u00EAtre d\u00E9fini pour la g\u00E9om\u00E9trie source."},

	// Error code: MAPVIEWER-07073
	{"MAPVIEWER-07073", 
	"L'attribut de cl\u00E9 doit \u00EAtre d\u00E9fini pour la g\u00E9om\u00E9trie source."},

	// Error code: MAPVIEWER-07074
	{"MAPVIEWER-07074", 
	"La valeur de cl\u00E9 doit \u00EAtre d\u00E9finie pour la g\u00E9om\u00E9trie source."},

	// Error code: MAPVIEWER-07075
	{"MAPVIEWER-07075", 
	"Impossible de charger la g\u00E9om\u00E9trie source."},

	// Error code: MAPVIEWER-07076
	{"MAPVIEWER-07076", 
	"Impossible d'analyser le noeud XML pour d'autres g\u00E9om\u00E9tries."},

	// Error code: MAPVIEWER-07077
	{"MAPVIEWER-07077", 
	"Impossible d'analyser le noeud XML pour la repr\u00E9sentation GML."},

	// Error code: MAPVIEWER-07078
	{"MAPVIEWER-07078", 
	"Le nom de table doit \u00EAtre d\u00E9fini pour la g\u00E9om\u00E9trie."},

	// Error code: MAPVIEWER-07079
	{"MAPVIEWER-07079", 
	"L'attribut spatial doit \u00EAtre d\u00E9fini pour la g\u00E9om\u00E9trie."},

	// Error code: MAPVIEWER-07080
	{"MAPVIEWER-07080", 
	"L'attribut de cl\u00E9 doit \u00EAtre d\u00E9fini pour la g\u00E9om\u00E9trie."},

	// Error code: MAPVIEWER-07081
	{"MAPVIEWER-07081", 
	"Les valeurs de cl\u00E9 doivent \u00EAtre d\u00E9finies pour la g\u00E9om\u00E9trie."},

	// Error code: MAPVIEWER-07082
	{"MAPVIEWER-07082", 
	"Impossible de charger la g\u00E9om\u00E9trie."},

	// Error code: MAPVIEWER-07083
	{"MAPVIEWER-07083", 
	"Il n'y a aucune autre g\u00E9om\u00E9trie sur laquelle effectuer l'op\u00E9ration."},

	// Error code: MAPVIEWER-07084
	{"MAPVIEWER-07084", 
	"Impossible de g\u00E9n\u00E9rer le noeud XML pour la repr\u00E9sentation GML."},

	// Error code: MAPVIEWER-07085
	{"MAPVIEWER-07085", 
	"Il n'y a aucune g\u00E9om\u00E9trie d\u00E9finie \u00E0 valider."},

	// Error code: MAPVIEWER-07086
	{"MAPVIEWER-07086", 
	"Demande d'ajout de la cl\u00E9 primaire non valide."},

	// Error code: MAPVIEWER-07087
	{"MAPVIEWER-07087", 
	"L'attribut de nom de table doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07088
	{"MAPVIEWER-07088", 
	"L'attribut de cl\u00E9 primaire doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07089
	{"MAPVIEWER-07089", 
	"Demande d'obtention de la cl\u00E9 primaire non valide."},

	// Error code: MAPVIEWER-07090
	{"MAPVIEWER-07090", 
	"Demande d'activation du contr\u00F4le des versions non valide."},

	// Error code: MAPVIEWER-07091
	{"MAPVIEWER-07091", 
	"L'attribut de nom de table ou de nom de topologie doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07092
	{"MAPVIEWER-07092", 
	"Le nom d'espace de travail doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07093
	{"MAPVIEWER-07093", 
	"Le nom de l'espace de travail d\u00E9passe la limite de 30 caract\u00E8res."},

	// Error code: MAPVIEWER-07094
	{"MAPVIEWER-07094", 
	"Demande non valide pour v\u00E9rifier si la table porte un num\u00E9ro de version."},

	// Error code: MAPVIEWER-07095
	{"MAPVIEWER-07095", 
	"Demande de d\u00E9sactivation du contr\u00F4le des versions non valide."},

	// Error code: MAPVIEWER-07096
	{"MAPVIEWER-07096", 
	"Demande d'obtention des conflits d'espace de travail non valide."},

	// Error code: MAPVIEWER-07097
	{"MAPVIEWER-07097", 
	"L'attribut de cl\u00E9 doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07098
	{"MAPVIEWER-07098", 
	"La table n'a pas de num\u00E9ro de version."},

	// Error code: MAPVIEWER-07099
	{"MAPVIEWER-07099", 
	"Demande de r\u00E9solution des conflits d'espace de travail non valide."},

	// Error code: MAPVIEWER-07100
	{"MAPVIEWER-07100", 
	"Le nom d'attribut doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07101
	{"MAPVIEWER-07101", 
	"La valeur de confirmation d'utilisation de l'espace de travail doit \u00EAtre d\u00E9finie."},

	// Error code: MAPVIEWER-07102
	{"MAPVIEWER-07102", 
	"Valeur non valide pour confirmer l'utilisation de l'espace de travail."},

	// Error code: MAPVIEWER-07103
	{"MAPVIEWER-07103", 
	"Conflit avec un objet spatial nul."},

	// Error code: MAPVIEWER-07104
	{"MAPVIEWER-07104", 
	"Demande de fusion d'espaces de travail non valide."},

	// Error code: MAPVIEWER-07105
	{"MAPVIEWER-07105", 
	"L'espace de travail de la session de modification est LIVE et ne s'applique pas \u00E0 la fusin des conflits"},

	// Error code: MAPVIEWER-07106
	{"MAPVIEWER-07106", 
	"Demande de verrouillage des rang\u00E9es de topologie non valide."},

	// Error code: MAPVIEWER-07107
	{"MAPVIEWER-07107", 
	"L'attribut de nom de topologie doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07108
	{"MAPVIEWER-07108", 
	"Param\u00E8tres manquants pour d\u00E9finir la zone de couverture."},

	// Error code: MAPVIEWER-07109
	{"MAPVIEWER-07109", 
	"Valeur non valide pour la zone de couverture."},

	// Error code: MAPVIEWER-07110
	{"MAPVIEWER-07110", 
	"Demande de d\u00E9verrouillage des rang\u00E9es de topologie non valide."},

	// Error code: MAPVIEWER-07111
	{"MAPVIEWER-07111", 
	"Demande non valide pour v\u00E9rifier si l'espace de travail de la session de modification est modifi\u00E9."},

	// Error code: MAPVIEWER-07112
	{"MAPVIEWER-07112", 
	"L'espace de travail de la session de modification est LIVE et ne s'applique pas \u00E0 cette demande"},

	// Error code: MAPVIEWER-07113
	{"MAPVIEWER-07113", 
	"Demande d'obtention des tables modifi\u00E9es pour l'espace de travail non valide."},

	// Error code: MAPVIEWER-07114
	{"MAPVIEWER-07114", 
	"Demande d'obtention des espaces de travail modifi\u00E9s pour la table non valide."},

	// Error code: MAPVIEWER-07115
	{"MAPVIEWER-07115", 
	"Demande d'obtention des espaces de travail modifi\u00E9s pour la topologie non valide."},

	// Error code: MAPVIEWER-07116
	{"MAPVIEWER-07116", 
	"Demande d'obtention des tables d'\u00E9l\u00E9ments de topologie non valide."},

	// Error code: MAPVIEWER-07117
	{"MAPVIEWER-07117", 
	"Demande d'obtention des topologies de tables d'\u00E9l\u00E9ments non valide."},

	// Error code: MAPVIEWER-07118
	{"MAPVIEWER-07118", 
	"Le nom de colonne de topologie doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07119
	{"MAPVIEWER-07119", 
	"Demande d'obtention des noms de topologie non valide."},

	// Error code: MAPVIEWER-07120
	{"MAPVIEWER-07120", 
	"Demande d'obtention des noms de r\u00E9seau non valide."},

	// Error code: MAPVIEWER-07121
	{"MAPVIEWER-07121", 
	"Demande d'obtention des relations de primitives topologiques non valide."},

	// Error code: MAPVIEWER-07122
	{"MAPVIEWER-07122", 
	"L'attribut d'identificateur de primitive topologique doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07123
	{"MAPVIEWER-07123", 
	"Valeur de primitive topologique non valide."},

	// Error code: MAPVIEWER-07124
	{"MAPVIEWER-07124", 
	"L'attribut de type de primitive topologique doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07125
	{"MAPVIEWER-07125", 
	"Valeur de type de primitive topologique non valide."},

	// Error code: MAPVIEWER-07126
	{"MAPVIEWER-07126", 
	"Demande d'obtention des relations topologiques pour l'\u00E9l\u00E9ment enfant non valide."},

	// Error code: MAPVIEWER-07127
	{"MAPVIEWER-07127", 
	"L'attribut d'identificateur de couche enfant de topologie doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07128
	{"MAPVIEWER-07128", 
	"Valeur d'identificateur de couche enfant de topologie non valide."},

	// Error code: MAPVIEWER-07129
	{"MAPVIEWER-07129", 
	"L'attribut d'identificateur d'\u00E9l\u00E9ment topologique doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07130
	{"MAPVIEWER-07130", 
	"Valeur d'identificateur d'\u00E9l\u00E9ment topologique non valide."},

	// Error code: MAPVIEWER-07131
	{"MAPVIEWER-07131", 
	"Demande d'obtention des tables avec num\u00E9ro de version non valide."},

	// Error code: MAPVIEWER-07132
	{"MAPVIEWER-07132", 
	"Demande d'obtention des attributs de g\u00E9om\u00E9trie de table non valide."},

	// Error code: MAPVIEWER-07133
	{"MAPVIEWER-07133", 
	"Demande d'obtention des attributs simples de table non valide."},

	// Error code: MAPVIEWER-07134
	{"MAPVIEWER-07134", 
	"Demande d'obtention des m\u00E9tadonn\u00E9es de tables spatiales non valide."},

	// Error code: MAPVIEWER-07135
	{"MAPVIEWER-07135", 
	"Impossible d'analyser les attributs obligatoires de la demande de modification."},

	// Error code: MAPVIEWER-07136
	{"MAPVIEWER-07136", 
	"La source de donn\u00E9es n'est pas modifiable. V\u00E9rifiez la d\u00E9finition dans le fichier de configuration."},

	// Error code: MAPVIEWER-07137
	{"MAPVIEWER-07137", 
	"Le nom de la session de modification doit \u00EAtre d\u00E9fini."},

	// Error code: MAPVIEWER-07138
	{"MAPVIEWER-07138", 
	"L'\u00E9diteur (responsable) de la session de modification doit \u00EAtre d\u00E9fini."},
	
	// Error code: MAPVIEWER-07139
	{"MAPVIEWER-07139", 
	"Impossible d'obtenir la cause premi\u00E8re."},
	
	// Error code: MAPVIEWER-07140
	{"MAPVIEWER-07140", 
	"Consultez le journal du serveur pour obtenir des d\u00E9tails suppl\u00E9mentaires."},
	
	// Error code: MAPVIEWER-07141
	{"MAPVIEWER-07141", 
	"Param\u00E8tre non valide dans la demande."},
	
	
	// Error code: MAPVIEWER-08000
	{"MAPVIEWER-08000", 
	"Erreur lors de l'\u00E9criture de la r\u00E9ponse XML dans le flux de sortie."},

	// Error code: MAPVIEWER-09000
	{"MAPVIEWER-09000",
	"Demande r\u00E9ussie."},

	// Error code: MAPVIEWER-09001
	{"MAPVIEWER-09001",
	"Un probl\u00E8me est survenu lors de l'analyse de la r\u00E9ponse JSON, mais la demande peut avoir \u00E9t\u00E9 trait\u00E9e avec succ\u00E8s."},

	// Error code: MAPVIEWER-09002
	{"MAPVIEWER-09002",
	"Le param\u00E8tre \"ds\" (source de donn\u00E9es) est manquant.",},

	// Error code: MAPVIEWER-09003
	{"MAPVIEWER-09003",
	"Le fichier de configuration est introuvable sur le serveur."},

	// Error code: MAPVIEWER-09004
	{"MAPVIEWER-09004",
	"Un probl\u00E8me est survenu lors de la lecture du fichier de configuration."},

	// Error code: MAPVIEWER-09005
	{"MAPVIEWER-09005",
	"Le fichier de configuration n'est pas bien form\u00E9."},

	// Error code: MAPVIEWER-09006
	{"MAPVIEWER-09006",
	"Aucune d\u00E9finition XML de configuration n'a \u00E9t\u00E9 envoy\u00E9e au serveur."},

	// Error code: MAPVIEWER-09007
	{"MAPVIEWER-09007",
	"Le fichier de configuration a \u00E9t\u00E9 enregistr\u00E9."},

	// Error code: MAPVIEWER-09008
	{"MAPVIEWER-09008",
	"Impossible d'enregistrer le fichier de configuration."},

	// Error code: MAPVIEWER-09009
	{"MAPVIEWER-09009",
	"Vous avez indiqu\u00E9 un nom de fichier de configuration incorrect (seuls MAPVIEWER, WMS et WMTS sont permis)."},

	// Error code: MAPVIEWER-09010
	{"MAPVIEWER-09010",
	"Le param\u00E8tre \"file\" est manquant (il peut avoir la valeur MAPVIEWER, WMS ou WMTS)."},
	
	// Error code: MAPVIEWER-09011
	{"MAPVIEWER-09011",
	"Aucune source de donn\u00E9es trouv\u00E9e."},
	
	// Error code: MAPVIEWER-09012
	{"MAPVIEWER-09012",
	"Le param\u00E8tre \"action\" est incorrect. Il doit avoir la valeur DELETE ou CLEARCACHE."},
	
	// Error code: MAPVIEWER-09013
	{"MAPVIEWER-09013",
	"La source de donn\u00E9es sp\u00E9cifi\u00E9e est introuvable."},
	
	// Error code: MAPVIEWER-09014
	{"MAPVIEWER-09014",
	"Un probl\u00E8me est survenu lors de la suppression de la source de donn\u00E9es."},
	
	// Error code: MAPVIEWER-09015
	{"MAPVIEWER-09015",
	"Un probl\u00E8me est survenu lors de l'effacement de la m\u00E9moire cache de source de donn\u00E9es."},
	
	// Error code: MAPVIEWER-09016
	{"MAPVIEWER-09016",
	"Le param\u00E8tre \"action\" est incorrect. Il doit avoir la valeur GET_TYPE ou GET_CONTENTS."},
	
	// Error code: MAPVIEWER-09017
	{"MAPVIEWER-09017",
	"Ceci est une source de donn\u00E9es de catalogue."},
	
	// Error code: MAPVIEWER-09018
	{"MAPVIEWER-09018",
	"Un probl\u00E8me est survenu lors de l'\u00E9puration des donn\u00E9es."},

	// Error code: MAPVIEWER-09019
	{"MAPVIEWER-09019",
	"Impossible de d\u00E9terminer l'emplacement du fichier journal."},

	// Error code: MAPVIEWER-09020
	{"MAPVIEWER-09020",
	"Aucun fichier journal trouv\u00E9. Impossible de trouver un fichier journal ou celui-ci est vide."},

	// Error code: MAPVIEWER-09021
	{"MAPVIEWER-09021",
	"Aucune couche de pav\u00E9s de carte trouv\u00E9e."},

	// Error code: MAPVIEWER-09022
	{"MAPVIEWER-09022",
	"Il semble que MapViewer n'a pas \u00E9t\u00E9 initialis\u00E9 correctement."},

	// Error code: MAPVIEWER-09023
	{"MAPVIEWER-09023",
	"Un probl\u00E8me est survenu lors de la cr\u00E9ation de la couche de pav\u00E9s."},

	// Error code: MAPVIEWER-09024
	{"MAPVIEWER-09024",
	"Un probl\u00E8me est survenu lors de la mise \u00E0 jour de la couche de pav\u00E9s."},
	
	// Error code: MAPVIEWER-09025
	{"MAPVIEWER-09025",
	"Un probl\u00E8me est survenu lors de la suppression de la couche de pav\u00E9s."},
	
	// Error code: MAPVIEWER-09026
	{"MAPVIEWER-09026",
	"Un probl\u00E8me est survenu lors de la d\u00E9finition de la couche de pav\u00E9s en ligne."},
	
	// Error code: MAPVIEWER-09027
	{"MAPVIEWER-09027",
	"Un probl\u00E8me est survenu lors de la d\u00E9finition de la couche de pav\u00E9s hors ligne."},
	
	// Error code: MAPVIEWER-09028
	{"MAPVIEWER-09028",
	"Le param\u00E8tre \"action\" est incorrect. Il doit avoir la valeur SET_OFFLINE, SET_ONLINE, DELETE, UPDATE ou CREATE."},
	
	// Error code: MAPVIEWER-09029
	{"MAPVIEWER-09029",
	"La couche de pav\u00E9s sp\u00E9cifi\u00E9e est introuvable."},

	// Error code: MAPVIEWER-09030
	{"MAPVIEWER-09030",
	"En attente du d\u00E9marrage de MapViewer."},

	// Error code: MAPVIEWER-09031
	{"MAPVIEWER-09031",
	"Le param\u00E8tre \"type\" est incorrect. Il doit avoir la valeur MAPPERS, THEMES ou VERSION."},

	// Error code: MAPVIEWER-09032
	{"MAPVIEWER-09032",
	"Les informations ont \u00E9t\u00E9 r\u00E9initialis\u00E9es."},

	// Error code: MAPVIEWER-09033
	{"MAPVIEWER-09033",
	"Un probl\u00E8me est survenu lors du red\u00E9marrage de MapViewer."},
	
	// Error code: MAPVIEWER-09034
	{"MAPVIEWER-09034",
	"Le param\u00E8tre \"type\" est incorrect. Il doit avoir la valeur QUERY ou MAPVIEWER."},
	
	// Error code: MAPVIEWER-09035
	{"MAPVIEWER-09035",
	"Un probl\u00E8me est survenu lors de l'extraction des mod\u00E8les spatiaux."},
	
	// Error code: MAPVIEWER-09036
	{"MAPVIEWER-09036",
	"Un probl\u00E8me est survenu lors de l'extraction des tables spatiales."},
	
	// Error code: MAPVIEWER-09037
	{"MAPVIEWER-09037",
	"Aucune information d'attribut de table n'a \u00E9t\u00E9 trouv\u00E9e."},
	
	// Error code: MAPVIEWER-09038
	{"MAPVIEWER-09038",
	"Aucun th\u00E8me n'a \u00E9t\u00E9 trouv\u00E9."},
	
	// Error code: MAPVIEWER-09039
	{"MAPVIEWER-09039",
	"Le th\u00E8me sp\u00E9cifi\u00E9 est introuvable."},

	// Error code: MAPVIEWER-09040
	{"MAPVIEWER-09040",
	"Le param\u00E8tre \"action\" est incorrect. Il doit avoir la valeur IS_ONLINE ou GET_TYPE."},
	
	// Error code: MAPVIEWER-09041
	{"MAPVIEWER-09041",
	"Les informations sur l'op\u00E9ration ont \u00E9t\u00E9 extraites avec succ\u00E8s."},

	// Error code: MAPVIEWER-09042
	{"MAPVIEWER-09042",
	"Le param\u00E8tre \"action\" est incorrect. Il doit avoir la valeur PREFETCH, CLEAR, REFRESH, EXPORT, CHECK_STATUS ou VIEW_ALL_STATUS."},
	
	// Error code: MAPVIEWER-09043
	{"MAPVIEWER-09043",
	"Le param\u00E8tre \"zoom_levels\" est manquant."},
	
	// Error code: MAPVIEWER-09044
	{"MAPVIEWER-09044",
	"Le param\u00E8tre \"zoom_levels\" n'est pas valide."},
	
	// Error code: MAPVIEWER-09045
	{"MAPVIEWER-09045",
	"Le format du param\u00E8tre \"zoom_levels\" est incorrect."},

	// Error code: MAPVIEWER-09046
	{"MAPVIEWER-09046",
	"Le param\u00E8tre \"rectangle\" est manquant."},

	// Error code: MAPVIEWER-09047
	{"MAPVIEWER-09047",
	"Le format du param\u00E8tre \"rectangle\" est incorrect."},

	// Error code: MAPVIEWER-09048
	{"MAPVIEWER-09048", 
	"L'op\u00E9ration a \u00E9t\u00E9 soumise."},

	// Error code: MAPVIEWER-09049
	{"MAPVIEWER-09049", 
	"\u00C9chec de la soumission de l'op\u00E9ration sur les pav\u00E9s de carte."},
  };
}
