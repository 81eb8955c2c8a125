/*
 * Supplies Portuguese texts for MapViewer messages, keyed by codes of the form MAPVIEWER-nnnnn,
 * through the standard Java resource bundle mechanism. The class name ends in _pt, so
 * ResourceBundle.getBundle loads it for a Portuguese locale when the base name is
 * oracle.lbs.mapserver.core.Messages. The bundle machinery calls getContents, which hands over the
 * static contents table of key/value pairs. ListResourceBundle then builds its own lookup map from
 * those pairs, and getString or getObject answer from that map. A key not in this table is looked
 * up in the parent bundle chain that getBundle set up, if one exists.
 */
package oracle.lbs.mapserver.core;

import java.util.ListResourceBundle;

/**
 * Each instance reads the same static table and holds no state of its own, so it needs no
 * constructor or fields. Any key it does not define is resolved by the inherited ResourceBundle
 * lookup, through the parent bundle if there is one; failing that, getString throws
 * MissingResourceException.
 */
public class Messages_pt extends ListResourceBundle {
    /**
     * ListResourceBundle calls this the first time a key is looked up and copies each pair into a
     * hash map, so later edits to the table do not change lookups on a bundle that has already
     * loaded. In that copy every key is cast to String, and a null key or null value makes loading
     * throw NullPointerException. If a key appears twice, the later pair replaces the earlier one.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every instance and every
        // caller sees the same table object.
        return contents;
    }

    static final Object[][] contents = {
        { "MAPVIEWER-00001",
          "N\u00E3o foi encontrado nenhum par\u00E2metro 'xml_request' no pedido."
        },
        { "MAPVIEWER-00002",
          "N\u00E3o foi poss\u00EDvel obter um MapMaker livre. O servidor est\u00E1 ocupado?"
        },
        { "MAPVIEWER-00003",
          "Ocorr\u00EAncia de erro de SQL durante a gera\u00E7\u00E3o do mapa."
        },
        { "MAPVIEWER-00004",
          "Incapaz de acrescentar um tema predefinido."
        },
        { "MAPVIEWER-00005",
          "Erro na compress\u00E3o dos dados da imagem desformatados."
        },
        { "MAPVIEWER-00006",
          "N\u00E3o foi especificada a localiza\u00E7\u00E3o para grava\u00E7\u00E3o dos ficheiros de imagens dos mapas."
        },
        { "MAPVIEWER-00007",
          "N\u00E3o foi gerada nenhuma imagem do mapa."
        },
        { "MAPVIEWER-00008",
          "Incapaz de acrescentar um tema local."
        },
        { "MAPVIEWER-00009",
          "Incapaz de acrescentar um tema de JDBC."
        },
        { "MAPVIEWER-00010",
          "Erro no carregamento do ficheiro de configura\u00E7\u00E3o do MapViewer."
        },
        { "MAPVIEWER-00011",
          "Erro na cria\u00E7\u00E3o da origem de dados do mapa."
        },
        { "MAPVIEWER-00012",
          "Erro na ofusca\u00E7\u00E3o da senha da origem de dados no ficheiro de configura\u00E7\u00E3o."
        },
        { "MAPVIEWER-00013",
          "\u00C9 necess\u00E1rio que as senhas de texto simples no ficheiro de configura\u00E7\u00E3o tenham como prefixo um '!' (ponto de exclama\u00E7\u00E3o)."
        },
        { "MAPVIEWER-00014",
          "Erro na adi\u00E7\u00E3o do estilo MARKER a partir do URL da imagem."
        },
        { "MAPVIEWER-00015",
          "N\u00E3o \u00E9 poss\u00EDvel extrair a imagem a partir do URL fornecido"
        },
        { "MAPVIEWER-00016",
          "Erro na tentativa de limpeza da cache de metadados de correspond\u00EAncia."
        },
        { "MAPVIEWER-00017",
          "O MapViewer n\u00E3o est\u00E1 pronto. Tente novamente mais tarde."
        },
        { "MAPVIEWER-00018",
          "Erro na an\u00E1lise do pedido do mapa em XML."
        },
        { "MAPVIEWER-00019",
          "A origem de dados especificada n\u00E3o existe."
        },
        { "MAPVIEWER-00020",
          "O pedido em XML gen\u00E9rico ou de admin \u00E9 inv\u00E1lido."
        },
        { "MAPVIEWER-00021",
          "N\u00E3o foi especificada nenhuma origem de dados no pedido em XML."
        },
        { "MAPVIEWER-00022",
          "O ficheiro de configura\u00E7\u00E3o n\u00E3o foi especificado."
        },
        { "MAPVIEWER-00023",
          "N\u00E3o \u00E9 poss\u00EDvel encontrar ou criar a origem de dados."
        },
        { "MAPVIEWER-00024",
          "Consulta proibida:"
        },
        { "MAPVIEWER-00025",
          "O nome do ficheiro de configura\u00E7\u00E3o n\u00E3o foi especificado."
        },
        { "MAPVIEWER-00026",
          "N\u00E3o \u00E9 poss\u00EDvel determinar o diret\u00F3rio pai do mapViewreConfig.xml."
        },
        { "MAPVIEWER-00027",
          "N\u00E3o \u00E9 poss\u00EDvel criar o diret\u00F3rio de imagens por omiss\u00E3o: "
        },
        { "MAPVIEWER-00028",
          "N\u00E3o \u00E9 poss\u00EDvel criar o diret\u00F3rio para as imagens do mapBuilder, porque j\u00E1 existe um ficheiro com o mesmo nome."
        },
        { "MAPVIEWER-00029",
          "N\u00E3o \u00E9 poss\u00EDvel criar o diret\u00F3rio para as imagens do mapBuilder."
        },
        { "MAPVIEWER-00030",
          "Erro na cria\u00E7\u00E3o dos Mappers."
        },
        { "MAPVIEWER-00031",
          "N\u00E3o \u00E9 poss\u00EDvel decifrar a ID do processo de ilha. O MapViewer ser\u00E1 executado em modo de processo \u00FAnico."
        },
        { "MAPVIEWER-00032",
          "N\u00E3o \u00E9 poss\u00EDvel criar o diret\u00F3rio: "
        },
        { "MAPVIEWER-00033",
          "N\u00E3o \u00E9 poss\u00EDvel acrescentar o apresentador de imagens personalizadas."
        },
        { "MAPVIEWER-00034",
          "N\u00E3o \u00E9 poss\u00EDvel criar o diret\u00F3rio de dados de javaDB: "
        },
        { "MAPVIEWER-00035",
          "N\u00E3o existe nenhum jdbc_host na origem de dados."
        },
        { "MAPVIEWER-00036",
          "N\u00E3o existe nenhuma jdbc_port na origem de dados."
        },
        { "MAPVIEWER-00037",
          "N\u00E3o existe nenhum jdbc_sid na origem de dados."
        },
        { "MAPVIEWER-00038",
          "N\u00E3o existe nenhum jdbc_user na origem de dados."
        },
        { "MAPVIEWER-00039",
          "N\u00E3o existe nenhuma jdbc_password na origem de dados."
        },
        { "MAPVIEWER-00040",
          "\u00C9 necess\u00E1rio que o fornecedor de dados N\u00E3o Espaciais tenha um atributo de classe."
        },
        { "MAPVIEWER-00041",
          "N\u00E3o foi poss\u00EDvel criar o fluxo de sa\u00EDda de dados do di\u00E1rio."
        },
        { "MAPVIEWER-00042",
          "Erro na extra\u00E7\u00E3o dos nomes dos temas."
        },
        { "MAPVIEWER-00043",
          "Erro na decifra\u00E7\u00E3o das IDs dos processos."
        },
        { "MAPVIEWER-00044",
          "Erro no apagamento do ficheiro de bloqueio."
        },
        { "MAPVIEWER-00045",
          "A liga\u00E7\u00E3o obtida j\u00E1 est\u00E1 fechada."
        },
        { "MAPVIEWER-00046",
          "\u00C9 necess\u00E1rio que o fornecedor de dados N\u00E3o Espaciais tenha um atributo de ID."
        },
        { "MAPVIEWER-00047",
          "Falha no registo do fornecedor de dados N\u00E3o Espaciais: "
        },
        { "MAPVIEWER-00048",
          "\u00C9 necess\u00E1rio que o fornecedor de dados Espaciais tenha um atributo de ID."
        },
        { "MAPVIEWER-00049",
          "Falha no registo do Fornecedor de Dados Espaciais: "
        },
        { "MAPVIEWER-00050",
          "N\u00E3o \u00E9 poss\u00EDvel criar o diret\u00F3rio raiz da cache por omiss\u00E3o: "
        },
        { "MAPVIEWER-00051",
          "Exce\u00E7\u00E3o na cria\u00E7\u00E3o do diret\u00F3rio raiz da cache por omiss\u00E3o: "
        },
        { "MAPVIEWER-00052",
          "Diret\u00F3rio raiz da cache por omiss\u00E3o inv\u00E1lido: "
        },
        { "MAPVIEWER-00053",
          "Tempo de espera esgotado ao aguardar por um MapMaker livre."
        },
        { "MAPVIEWER-00054",
          "N\u00E3o \u00E9 poss\u00EDvel ligar \u00E0 origem de dados:"
        },
        { "MAPVIEWER-00055",
          "Falha na aceita\u00E7\u00E3o da chamada."
        },
        { "MAPVIEWER-00056",
          "Falha na obten\u00E7\u00E3o do MapRequest."
        },
        { "MAPVIEWER-00057",
          "\u00C9 necess\u00E1rio definir o n\u00F3 de in\u00EDcio para o percurso mais curto."
        },
        { "MAPVIEWER-00058",
          "O MapRequest n\u00E3o foi colocado em inst\u00E2ncias."
        },
        { "MAPVIEWER-00059",
          "FALHA na inicializa\u00E7\u00E3o do Oracle MapViewer."
        },
        { "MAPVIEWER-00060",
          "Incapaz de iniciar o servidor de javaDB. \u00C9 necess\u00E1rio fornecer a propriedade [derby.system.home]."
        },
        { "MAPVIEWER-00061",
          "Falha na inicializa\u00E7\u00E3o do servidor de JavaDB."
        },
        { "MAPVIEWER-00062",
          "N\u00E3o existe nenhuma inst\u00E2ncia do servidor interativa para destrui\u00E7\u00E3o."
        },
        { "MAPVIEWER-00063",
          "O tipo de pedido n\u00E3o \u00E9 reconhecido. \u00C9 necess\u00E1rio que seja um dos seguintes: map_request, info_request, non_map_request ou wms_feature_info_request."
        },
        { "MAPVIEWER-00064",
          "Erro na escrita da resposta em xml no fluxo de sa\u00EDda de dados."
        },
        { "MAPVIEWER-00065",
          "N\u00E3o \u00E9 poss\u00EDvel transmitir em fluxo os dados da imagem com um formato desconhecido."
        },
        { "MAPVIEWER-00066",
          "Foi encontrada uma resposta vazia a info_request."
        },
        { "MAPVIEWER-00067",
          "Foi encontrada uma resposta vazia ao pedido GetFeatureInfo."
        },
        { "MAPVIEWER-00068",
          "Formato inv\u00E1lido de IP(s) na adi\u00E7\u00E3o do intervalo IP."
        },
        { "MAPVIEWER-00069",
          "N\u00E3o foi poss\u00EDvel obter o \u00FAltimo d\u00EDgito no endere\u00E7o IP."
        },
        { "MAPVIEWER-00070",
          "O IP de in\u00EDcio \u00E9 maior que o IP de fim."
        },
        { "MAPVIEWER-00071",
          "N\u00E3o \u00E9 poss\u00EDvel obter o percurso do recurso para /WEB-INF."
        },
        { "MAPVIEWER-00072",
          "N\u00E3o \u00E9 poss\u00EDvel encontrar o ficheiro mapViewerConfig.xml."
        },
        { "MAPVIEWER-00073",
          "\u00C9 necess\u00E1rio que o fornecedor de dados Espaciais tenha um atributo de classe."
        },
        { "MAPVIEWER-00074",
          "O endere\u00E7o IP do utilizador n\u00E3o \u00E9 permitido para o pedido de admin."
        },
        { "MAPVIEWER-00075",
          "Apenas um utilizador de admin poder\u00E1 ver as estat\u00EDsticas do MapViewer."
        },
        { "MAPVIEWER-00076",
          "Apenas um utilizador de admin poder\u00E1 ver as consultas de temas principais."
        },
        { "MAPVIEWER-00077",
          "Apenas um utilizador de admin poder\u00E1 redefinir as consultas de temas principais."
        },
        { "MAPVIEWER-00078",
          "Apenas um utilizador de admin poder\u00E1 efetuar esta opera\u00E7\u00E3o."
        },
        { "MAPVIEWER-00079",
          "As informa\u00E7\u00F5es foram redefinidas."
        },
        { "MAPVIEWER-00080",
          "Falta um atributo no pedido em XML. "
        },
        { "MAPVIEWER-00081",
          "O schema especificado n\u00E3o corresponde ao schema da origem de dados de destino."
        },
        { "MAPVIEWER-00082",
          "Nenhum UTFGrid gerado."
        },
        {
            "MAPVIEWER-00101",
            "Pedido do mapa em XML: foi encontrado um elemento 'geoFeature' inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-00102",
            "Pedido do mapa em XML: foi encontrado um elemento 'box' inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-00103",
            "Pedido do mapa em XML: \u00E9 necess\u00E1rio que o elemento 'geoFeature' tenha uma geometria definida."
        }
        ,
        {
            "MAPVIEWER-00104",
            "Pedido do mapa em XML: foi encontrada uma defini\u00E7\u00E3o de geometria inv\u00E1lida."
        }
        ,
        {
            "MAPVIEWER-00105",
            "Pedido do mapa em XML: 'geoFeature' n\u00E3o suporta a morada."
        }
        ,
        {
            "MAPVIEWER-00106",
            "Pedido do mapa em XML: a defini\u00E7\u00E3o do tema de JDBC \u00E9 inv\u00E1lida."
        }
        ,
        {
            "MAPVIEWER-00107",
            "Pedido do mapa em XML: o elemento 'center' n\u00E3o cont\u00E9m um subelemento 'geoFeature'."
        }
        ,
        {
            "MAPVIEWER-00108",
            "Pedido do mapa em XML: \u00E9 necess\u00E1rio que o elemento 'center' defina um atributo 'size' ou 'scale'."
        }
        ,
        {
            "MAPVIEWER-00109",
            "Pedido do mapa em XML: o valor da dimens\u00E3o ou escala do mapa \u00E9 inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-00110",
            "Pedido do mapa em XML: a altura/largura do mapa \u00E9 inv\u00E1lida."
        }
        ,
        {
            "MAPVIEWER-00111",
            "Pedido do mapa em XML: o intervalo de escalas (m\u00EDn./m\u00E1x.) do tema \u00E9 inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-00112",
            "Pedido do mapa em XML: foi especificado um tema de WMS inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-00113",
            "Permiss\u00E3o recusada para esta opera\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-00114",
            "Tipo inv\u00E1lido para o par\u00E2metro de associa\u00E7\u00E3o din\u00E2mico."
        }
        ,
        {
            "MAPVIEWER-00115",
            "list_predefined_themes: N\u00E3o foi encontrado nenhum mapa de base para a camada de mosaicos do mapa."
        }
        ,
        {
            "MAPVIEWER-00116",
            "list_predefined_themes: A camada de mosaicos do mapa n\u00E3o foi encontrada."
        }
        ,
        {
            "MAPVIEWER-04000",
            "Falha no pedido de admin."
        }
        ,
        {
            "MAPVIEWER-04001",
            "Falha na atualiza\u00E7\u00E3o do estado da tarefa de admin."
        }
        ,
        {
            "MAPVIEWER-04002",
            "Falha na obten\u00E7\u00E3o da liga\u00E7\u00E3o \u00E0 base de dados."
        }
        ,
        {
            "MAPVIEWER-04003",
            "Falha na obten\u00E7\u00E3o da inst\u00E2ncia do MapCacheServer."
        }
        ,
        {
            "MAPVIEWER-04004",
            "Falha na obten\u00E7\u00E3o da inst\u00E2ncia de CacheInstanceConfig."
        }
        ,
        {
            "MAPVIEWER-04005",
            "Erro em CalculateDirtyTileThread."
        }
        ,
        {
            "MAPVIEWER-04006",
            "Erro na extra\u00E7\u00E3o das linhas da tabela de mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04007",
            "Falha na inser\u00E7\u00E3o na tabela de mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04008",
            "Falha na atualiza\u00E7\u00E3o do estado da tabela de di\u00E1rio!"
        }
        ,
        {
            "MAPVIEWER-04009",
            "Falha na atualiza\u00E7\u00E3o da tabela de di\u00E1rio."
        }
        ,
        {
            "MAPVIEWER-04010",
            "Falha na obten\u00E7\u00E3o da inst\u00E2ncia de CacheInstanceConfig."
        }
        ,
        {
            "MAPVIEWER-04011",
            "Erro na atualiza\u00E7\u00E3o dos mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04012",
            "Erro na extra\u00E7\u00E3o de linhas da tabela de mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04013",
            "Falha na atualiza\u00E7\u00E3o do estado da tabela de mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04014",
            "Falha na atualiza\u00E7\u00E3o da tabela de mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04015",
            "O tipo de tarefa n\u00E3o \u00E9 suportado."
        }
        ,
        {
            "MAPVIEWER-04016",
            "Erro na redefini\u00E7\u00E3o dos mosaicos alterados com falha."
        }
        ,
        {
            "MAPVIEWER-04017",
            "Erro na renova\u00E7\u00E3o dos mosaicos alterados!"
        }
        ,
        {
            "MAPVIEWER-04018",
            "Erro na limpeza dos mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04019",
            "Erro na reciclagem dos mosaicos alterados."
        }
        ,
        {
            "MAPVIEWER-04020",
            "N\u00E3o \u00E9 poss\u00EDvel criar o ficheiro de dimens\u00E3o da cache."
        }
        ,
        {
            "MAPVIEWER-04021",
            "Erro em saveImage: a imagem est\u00E1 vazia!"
        }
        ,
        {
            "MAPVIEWER-04022",
            "Erro no carregamento da configura\u00E7\u00E3o da camada de mosaicos do mapa a partir da base de dados."
        }
        ,
        {
            "MAPVIEWER-04023",
            "Defini\u00E7\u00E3o da camada de mosaicos do mapa da base de dados vazia."
        }
        ,
        {
            "MAPVIEWER-04024",
            "Diret\u00F3rio raiz da cache por omiss\u00E3o inv\u00E1lido:"
        }
        ,
        {
            "MAPVIEWER-04025",
            "N\u00E3o foi poss\u00EDvel criar o fluxo de sa\u00EDda de dados do di\u00E1rio."
        }
        ,
        {
            "MAPVIEWER-04026",
            "Erro na an\u00E1lise da defini\u00E7\u00E3o da inst\u00E2ncia da cache:"
        }
        ,
        {
            "MAPVIEWER-04027",
            "Erro no c\u00E1lculo do processo leve de Mosaicos Alterados."
        }
        ,
        {
            "MAPVIEWER-04028",
            "Falha na escrita do CLOB na base de dados."
        }
        ,
        {
            "MAPVIEWER-04029",
            "N\u00E3o \u00E9 poss\u00EDvel determinar a largura da parti\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-04030",
            "N\u00E3o \u00E9 poss\u00EDvel interpretar a ID da matriz de mosaicos."
        }
        ,
        {
            "MAPVIEWER-04031",
            "O mosaico est\u00E1 fora do intervalo."
        }
        ,
        {
            "MAPVIEWER-04032",
            "N\u00E3o foi encontrada nenhuma inst\u00E2ncia do servidor. O MapTileServer n\u00E3o foi iniciado corretamente?"
        }
        ,
        {
            "MAPVIEWER-04033",
            "!!! Encerramento do Oracle MapTileServer. !!!"
        }
        ,
        {
            "MAPVIEWER-04034",
            "N\u00E3o \u00E9 poss\u00EDvel transmitir em fluxo os dados da imagem com um formato desconhecido."
        }
        ,
        {
            "MAPVIEWER-04035",
            "Erro na Transmiss\u00E3o em Fluxo dos dados da imagem."
        }
        ,
        {
            "MAPVIEWER-06000",
            "Erro interno do Oracle Maps. Consulte o ficheiro de di\u00E1rio do mapviewer para obter mais informa\u00E7\u00F5es."
        }
        ,
        {
            "MAPVIEWER-06001",
            "O valor de largura de FOI est\u00E1 incorreto."
        }
        ,
        {
            "MAPVIEWER-06002",
            "O valor de altura de FOI est\u00E1 incorreto."
        }
        ,
        {
            "MAPVIEWER-06003",
            "O valor ratX de FOI est\u00E1 incorreto."
        }
        ,
        {
            "MAPVIEWER-06004",
            "O valor ratY de FOI est\u00E1 incorreto."
        }
        ,
        {
            "MAPVIEWER-06005",
            "O valor de caixa circundante de FOI est\u00E1 incorreto."
        }
        ,
        {
            "MAPVIEWER-06006",
            "Erro na apresenta\u00E7\u00E3o de FOI. "
        }
        ,
        {
            "MAPVIEWER-06007",
            "Erro na apresenta\u00E7\u00E3o de FIG."
        }
        ,
        {
            "MAPVIEWER-06008",
            "Erro na apresenta\u00E7\u00E3o de POI."
        }
        ,
        {
            "MAPVIEWER-06009",
            "Erro no processamento do pedido de FOI."
        }
        ,
        {
            "MAPVIEWER-06010",
            "N\u00E3o \u00E9 poss\u00EDvel obter as informa\u00E7\u00F5es de funcionalidade de estilo da base de dados."
        }
        ,
        {
            "MAPVIEWER-06011",
            "O tipo de pedido de FOI n\u00E3o \u00E9 suportado."
        }
        ,
        {
            "MAPVIEWER-06012",
            "O n\u00FAmero da vers\u00E3o de FOI \u00E9 incorreto."
        }
        ,
        {
            "MAPVIEWER-06013",
            "O n\u00FAmero de 'gtype' de FIG \u00E9 incorreto."
        }
        ,
        {
            "MAPVIEWER-06014",
            "O estilo de FOI n\u00E3o foi encontrado."
        }
        ,
        {
            "MAPVIEWER-06015",
            "Falta o nome da cache do mapa do tema de FOI circundante."
        }
        ,
        {
            "MAPVIEWER-06016",
            "O suporte de FOI baseado no tema do JDBC est\u00E1 desativado para a origem de dados indicada."
        }
        ,
        {
            "MAPVIEWER-06017",
            "Criar tarefa de admin de mosaicos: A camada de mosaicos do mapa n\u00E3o foi encontrada."
        }
        ,
        {
            "MAPVIEWER-06018",
            "N\u00E3o \u00E9 poss\u00EDvel ler a partir da visualiza\u00E7\u00E3o USER_SDO_TILE_ADMIN_TASKS."
        }
        ,
        {
            "MAPVIEWER-06019",
            "O SRS (sistema de referencia\u00E7\u00E3o espacial) \u00E9 inv\u00E1lido. \u00C9 poss\u00EDvel que esta situa\u00E7\u00E3o seja causada por uma SRID inv\u00E1lida ou por n\u00E3o existir nenhuma liga\u00E7\u00E3o \u00E0 base de dados dispon\u00EDvel para obter informa\u00E7\u00F5es do SRS"
        }
        ,
        {
            "MAPVIEWER-06020",
            "O nome da camada de mosaicos do mapa \u00E9 inv\u00E1lido. \".\" n\u00E3o \u00E9 permitido nos nomes de camadas de mosaicos do mapa."
        }
        ,
        {
            "MAPVIEWER-06021",
            "O nome da camada de mosaicos do mapa \u00E9 nulo. N\u00E3o \u00E9 poss\u00EDvel criar a camada de mosaicos do mapa."
        }
        ,
        {
            "MAPVIEWER-06022",
            "N\u00E3o \u00E9 poss\u00EDvel carregar a classe do adaptador de origem do mapa."
        }
        ,
        {
            "MAPVIEWER-06023",
            "N\u00E3o \u00E9 poss\u00EDvel atualizar a configura\u00E7\u00E3o da camada de mosaicos do mapa da base de dados."
        }
        ,
        {
            "MAPVIEWER-06024",
            "\u00C9 necess\u00E1rio definir a cl\u00E1usula <internal_map_source> ou <external_map_source>"
        }
        ,
        {
            "MAPVIEWER-06025",
            "Falta a defini\u00E7\u00E3o dos n\u00EDveis de zoom."
        }
        ,
        {
            "MAPVIEWER-06026",
            "Falta a defini\u00E7\u00E3o do sistema de coordenadas."
        }
        ,
        {
            "MAPVIEWER-06027",
            "A classe do adaptador de origem do mapa \u00E9 nula."
        }
        ,
        {
            "MAPVIEWER-06028",
            "O nome da propriedade est\u00E1 vazio (nulo) e \u00E9 ignorado."
        }
        ,
        {
            "MAPVIEWER-06029",
            "A defini\u00E7\u00E3o de largura/altura da imagem do mosaico \u00E9 inv\u00E1lida"
        }
        ,
        {
            "MAPVIEWER-06030",
            "A defini\u00E7\u00E3o dos n\u00EDveis de zoom est\u00E1 incorreta."
        }
        ,
        {
            "MAPVIEWER-06031",
            "N\u00E3o \u00E9 poss\u00EDvel analisar a defini\u00E7\u00E3o da coordenada."
        }
        ,
        {
            "MAPVIEWER-06032",
            "N\u00E3o \u00E9 poss\u00EDvel que a origem de dados seja nula."
        }
        ,
        {
            "MAPVIEWER-06033",
            "N\u00E3o \u00E9 poss\u00EDvel que o mapa de base seja nulo para uma origem de mapa interna."
        }
        ,
        {
            "MAPVIEWER-06034",
            "A origem de dados n\u00E3o existe."
        }
        ,
        {
            "MAPVIEWER-06035",
            "O mapa de base n\u00E3o existe."
        }
        ,
        {
            "MAPVIEWER-06036",
            "MapTileServer n\u00E3o est\u00E1 pronto. Tente novamente mais tarde."
        }
        ,
        {
            "MAPVIEWER-06037",
            "\u00C9 necess\u00E1rio entrar em sess\u00E3o como utilizador de admin para efetuar esta tarefa."
        }
        ,
        {
            "MAPVIEWER-06038",
            "N\u00E3o \u00E9 poss\u00EDvel que todas as defini\u00E7\u00F5es de scale, tile_width, tile_height estejam vazias."
        }
        ,
        {
            "MAPVIEWER-06039",
            "N\u00E3o est\u00E3o dispon\u00EDveis informa\u00E7\u00F5es de convers\u00E3o da unidade de dados do mapa. N\u00E3o \u00E9 poss\u00EDvel criar regras de mesh."
        }
        ,
        {
            "MAPVIEWER-06040",
            "O servidor de mosaicos do mapa est\u00E1 a ser encerrado!"
        }
        ,
        {
            "MAPVIEWER-06041",
            "N\u00EDvel de zoom inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-06042",
            "O MapViewer n\u00E3o est\u00E1 pronto."
        }
        ,
        {
            "MAPVIEWER-06043",
            "N\u00E3o \u00E9 poss\u00EDvel ter acesso \u00E0 configura\u00E7\u00E3o da camada de mosaicos do mapa na base de dados."
        }
        ,
        {
            "MAPVIEWER-06044",
            "O mosaico do mapa n\u00E3o foi especificado corretamente no pedido de mosaico."
        }
        ,
        {
            "MAPVIEWER-06045",
            "N\u00E3o \u00E9 poss\u00EDvel criar o diret\u00F3rio. "
        }
        ,
        {
            "MAPVIEWER-06046",
            "N\u00E3o \u00E9 poss\u00EDvel inserir a configura\u00E7\u00E3o da camada de mosaicos do mapa na base de dados."
        }
        ,
        {
            "MAPVIEWER-06047",
            "N\u00E3o \u00E9 poss\u00EDvel encontrar a camada de mosaicos do mapa."
        }
        ,
        {
            "MAPVIEWER-06048",
            "N\u00E3o \u00E9 poss\u00EDvel carregar o ficheiro jar do adaptador na base de dados."
        }
        ,
        {
            "MAPVIEWER-06049",
            "Falta o identificador <map_tile_server_admin_request> no pedido."
        }
        ,
        {
            "MAPVIEWER-06050",
            "Falta a defini\u00E7\u00E3o da camada de mosaicos do mapa no pedido. "
        }
        ,
        {
            "MAPVIEWER-06051",
            "Tipo de pedido desconhecido."
        }
        ,
        {
            "MAPVIEWER-06052",
            "Erro na an\u00E1lise do pedido em XML."
        }
        ,
        {
            "MAPVIEWER-06053",
            "A escala ou o n\u00EDvel de zoom n\u00E3o foi especificado ou \u00E9 inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-06054",
            "Falta a defini\u00E7\u00E3o da localiza\u00E7\u00E3o do mosaico no pedido. \u00C9 necess\u00E1rio especificar o c\u00F3digo mesh do mosaico ou as coordenadas da localiza\u00E7\u00E3o do mosaico (tx,ty)."
        }
        ,
        {
            "MAPVIEWER-06055",
            "Falta a defini\u00E7\u00E3o da localiza\u00E7\u00E3o/dimens\u00E3o do mapa no pedido. \u00C9 necess\u00E1rio especificar a caixa circundante do mapa (bbox) ou o centro do mapa (cx,cy) e a dimens\u00E3o do mapa (width,height)."
        }
        ,
        {
            "MAPVIEWER-06056",
            "A defini\u00E7\u00E3o da caixa circundante \u00E9 inv\u00E1lida."
        }
        ,
        {
            "MAPVIEWER-06057",
            "J\u00E1 existe uma camada de mosaicos do mapa com o mesmo nome. "
        }
        ,
        {
            "MAPVIEWER-06058",
            "N\u00E3o \u00E9 poss\u00EDvel inserir a configura\u00E7\u00E3o do tema em mosaico na base de dados."
        }
        ,
        {
            "MAPVIEWER-06059",
            "N\u00E3o \u00E9 poss\u00EDvel atualizar a configura\u00E7\u00E3o do tema em mosaico na base de dados."
        }
        ,
        {
            "MAPVIEWER-06060",
            "Falta o nome da camada de mosaicos do MapViewer para a camada de mosaicos externa com acesso a mosaicos do cliente."
        }
        ,
        {
            "MAPVIEWER-06061",
            "getTile ou getMap n\u00E3o \u00E9 suportado para a camada de mosaicos externa com acesso a mosaicos do cliente."
        }
        ,
        {
            "MAPVIEWER-06062",
            "N\u00E3o \u00E9 poss\u00EDvel decifrar o estilo de FOI: "
        }
        ,
        {
            "MAPVIEWER-06063",
            "Erro na apresenta\u00E7\u00E3o da imagem de fig!"
        }
        ,
        {
            "MAPVIEWER-06064",
            "Erro na apresenta\u00E7\u00E3o da imagem de poi!"
        }
        ,
        {
            "MAPVIEWER-06065",
            "Tempo de espera esgotado ao aguardar pelo ficheiro de bloqueio foi_resolve.lock."
        }
        ,
        {
            "MAPVIEWER-06066",
            "Foram encontrados v\u00E1rios pontos vazios."
        }
        ,
        {
            "MAPVIEWER-07000",
            "Erro de valida\u00E7\u00E3o do pedido de transmiss\u00E3o em fluxo do servidor de dados."
        }
        ,
        {
            "MAPVIEWER-07001",
            "O MapViewer n\u00E3o permite acesso \u00E0 transmiss\u00E3o em fluxo. Contacte o administrador do servidor para verificar o ficheiro de configura\u00E7\u00E3o do MapViewer."
        }
        ,
        {
            "MAPVIEWER-07002",
            "A origem de dados n\u00E3o permite acesso \u00E0 transmiss\u00E3o em fluxo. Contacte o administrador do servidor para verificar o ficheiro de configura\u00E7\u00E3o do MapViewer."
        }
        ,
        {
            "MAPVIEWER-07003",
            "A origem de dados n\u00E3o permite consultas de clientes din\u00E2micas."
        }
        ,
        {
            "MAPVIEWER-07004",
            "N\u00E3o \u00E9 poss\u00EDvel executar a transmiss\u00E3o em fluxo do tema."
        }
        ,
        {
            "MAPVIEWER-07005",
            "Limiar de simplifica\u00E7\u00E3o geom\u00E9trica inv\u00E1lido: \u00E9 necess\u00E1rio que seja um valor entre 1 e 99."
        }
        ,
        {
            "MAPVIEWER-07006",
            "Modelo da origem de dados encontrada inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-07007",
            "Erro na leitura do ficheiro de dados json."
        }
        ,
        {
            "MAPVIEWER-07008",
            "Par\u00E2metros do pedido de dados do mapa nulos."
        }
        ,
        {
            "MAPVIEWER-07009",
            "A origem de dados \u00E9 nula."
        }
        ,
        {
            "MAPVIEWER-07010",
            "A tabela de base de anota\u00E7\u00F5es \u00E9 nula."
        }
        ,
        {
            "MAPVIEWER-07011",
            "A coluna de texto de anota\u00E7\u00F5es \u00E9 nula."
        }
        ,
        {
            "MAPVIEWER-07012",
            "Incapaz de carregar os metadados do texto de anota\u00E7\u00F5es."
        }
        ,
        {
            "MAPVIEWER-07013",
            "O nome da topologia n\u00E3o est\u00E1 definido."
        }
        ,
        {
            "MAPVIEWER-07014",
            "\u00C9 necess\u00E1rio definir a tabela de topologia e a coluna de topologia em caso de defini\u00E7\u00E3o de apenas uma destas."
        }
        ,
        {
            "MAPVIEWER-07015",
            "Pedido inv\u00E1lido de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07016",
            "Pedido inv\u00E1lido de cria\u00E7\u00E3o de uma sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07017",
            "N\u00E3o \u00E9 poss\u00EDvel encontrar a origem de dados."
        }
        ,
        {
            "MAPVIEWER-07018",
            "A sess\u00E3o de edi\u00E7\u00E3o j\u00E1 existe."
        }
        ,
        {
            "MAPVIEWER-07019",
            "A sess\u00E3o de edi\u00E7\u00E3o com cria\u00E7\u00E3o de vers\u00F5es produz um nome do espa\u00E7o de trabalho que excede o limite de 30 caracteres."
        }
        ,
        {
            "MAPVIEWER-07020",
            "Pedido inv\u00E1lido de remo\u00E7\u00E3o de uma sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07021",
            "N\u00E3o \u00E9 poss\u00EDvel encontrar a sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07022",
            "\u00C9 necess\u00E1rio que a sess\u00E3o de edi\u00E7\u00E3o esteja no modo INATIVO para ser destru\u00EDda."
        }
        ,
        {
            "MAPVIEWER-07023",
            "Pedido inv\u00E1lido de remo\u00E7\u00E3o da sess\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07024",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o da defini\u00E7\u00E3o da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07025",
            "Incapaz de obter a defini\u00E7\u00E3o da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07026",
            "Pedido inv\u00E1lido de limpeza das sess\u00F5es de edi\u00E7\u00E3o em cache."
        }
        ,
        {
            "MAPVIEWER-07027",
            "Pedido inv\u00E1lido de atualiza\u00E7\u00E3o dos atributos da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07028",
            "Incapaz de analisar a \u00E1rea GML."
        }
        ,
        {
            "MAPVIEWER-07029",
            "Faltam informa\u00E7\u00F5es de percurso de dom\u00EDnio obrigat\u00F3rias no pedido."
        }
        ,
        {
            "MAPVIEWER-07030",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o dos dados da camada da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07031",
            "\u00C9 necess\u00E1rio que o n\u00F3 do ret\u00E2ngulo circundante m\u00EDnimo defina a \u00E1rea a obter."
        }
        ,
        {
            "MAPVIEWER-07032",
            "O n\u00F3 do ret\u00E2ngulo circundante m\u00EDnimo deve estar vazio."
        }
        ,
        {
            "MAPVIEWER-07033",
            "Os valores do ret\u00E2ngulo circundante m\u00EDnimo devem conter 4 par\u00E2metros."
        }
        ,
        {
            "MAPVIEWER-07034",
            "\u00C9 necess\u00E1rio que os valores m\u00EDnimos do ret\u00E2ngulo circundante sejam num\u00E9ricos."
        }
        ,
        {
            "MAPVIEWER-07035",
            "Valores m\u00EDnimos do ret\u00E2ngulo circundante inv\u00E1lidos."
        }
        ,
        {
            "MAPVIEWER-07036",
            "\u00C1rea n\u00E3o definida para a sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07037",
            "\u00C1rea inv\u00E1lida para a sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07038",
            "N\u00E3o \u00E9 poss\u00EDvel encontrar a camada da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07039",
            "A coluna da chave da camada de sess\u00E3o \u00E9 nula."
        }
        ,
        {
            "MAPVIEWER-07040",
            "\u00C9 necess\u00E1rio definir a tabela de base e a coluna espacial."
        }
        ,
        {
            "MAPVIEWER-07041",
            "Pedido inv\u00E1lido de in\u00EDcio da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07042",
            "A sess\u00E3o de edi\u00E7\u00E3o j\u00E1 est\u00E1 em modo ATIVO. Concluir primeiro."
        }
        ,
        {
            "MAPVIEWER-07043",
            "\u00C9 necess\u00E1rio definir as informa\u00E7\u00F5es de \u00E1rea."
        }
        ,
        {
            "MAPVIEWER-07044",
            "Pedido inv\u00E1lido de grava\u00E7\u00E3o da camada da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07045",
            "\u00C9 necess\u00E1rio definir os par\u00E2metros da camada."
        }
        ,
        {
            "MAPVIEWER-07046",
            "\u00C9 necess\u00E1rio definir a tabela de base da camada."
        }
        ,
        {
            "MAPVIEWER-07047",
            "\u00C9 necess\u00E1rio definir a coluna de chave da camada."
        }
        ,
        {
            "MAPVIEWER-07048",
            "\u00C9 necess\u00E1rio definir a coluna espacial da camada."
        }
        ,
        {
            "MAPVIEWER-07049",
            "\u00C9 necess\u00E1rio definir o tipo espacial da camada."
        }
        ,
        {
            "MAPVIEWER-07050",
            "\u00C9 necess\u00E1rio definir os par\u00E2metros do espa\u00E7o de trabalho."
        }
        ,
        {
            "MAPVIEWER-07051",
            "O pedido em XML n\u00E3o tem camada para gravar."
        }
        ,
        {
            "MAPVIEWER-07052",
            "N\u00F3 nulo em XML a ser analisado."
        }
        ,
        {
            "MAPVIEWER-07053",
            "Incapaz de analisar o elemento em XML."
        }
        ,
        {
            "MAPVIEWER-07054",
            "O objeto espacial \u00E9 nulo."
        }
        ,
        {
            "MAPVIEWER-07055",
            "O valor do atributo \u00E9 nulo."
        }
        ,
        {
            "MAPVIEWER-07056",
            "Pedido inv\u00E1lido de grava\u00E7\u00E3o do modelo da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07057",
            "\u00C9 necess\u00E1rio que a sess\u00E3o de edi\u00E7\u00E3o esteja no modo ATIVO para gravar o modelo."
        }
        ,
        {
            "MAPVIEWER-07058",
            "\u00C9 necess\u00E1rio definir o nome do modelo."
        }
        ,
        {
            "MAPVIEWER-07059",
            "\u00C9 necess\u00E1rio definir o tipo espacial do modelo."
        }
        ,
        {
            "MAPVIEWER-07060",
            "O tipo espacial de modelo n\u00E3o \u00E9 suportado."
        }
        ,
        {
            "MAPVIEWER-07061",
            "N\u00F3 em XML de primitivos da topologia n\u00E3o encontrado."
        }
        ,
        {
            "MAPVIEWER-07062",
            "\u00C9 necess\u00E1rio definir o nome da camada."
        }
        ,
        {
            "MAPVIEWER-07063",
            "A camada n\u00E3o existe na sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07064",
            "A camada n\u00E3o est\u00E1 edit\u00E1vel na sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07065",
            "Tipo espacial da camada inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-07066",
            "Pedido inv\u00E1lido de conclus\u00E3o da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07067",
            "Pedido inv\u00E1lido de opera\u00E7\u00E3o geom\u00E9trica."
        }
        ,
        {
            "MAPVIEWER-07068",
            "Tipo de opera\u00E7\u00E3o geom\u00E9trica n\u00E3o definido."
        }
        ,
        {
            "MAPVIEWER-07069",
            "Tipo de opera\u00E7\u00E3o geom\u00E9trica inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-07070",
            "Incapaz de analisar o n\u00F3 em XML para a geometria de origem."
        }
        ,
        {
            "MAPVIEWER-07071",
            "\u00C9 necess\u00E1rio definir o nome da tabela para a geometria de origem."
        }
        ,
        {
            "MAPVIEWER-07072",
            "\u00C9 necess\u00E1rio definir o atributo espacial para a geometria de origem."
        }
        ,
        {
            "MAPVIEWER-07073",
            "\u00C9 necess\u00E1rio definir o atributo de chave para a geometria de origem."
        }
        ,
        {
            "MAPVIEWER-07074",
            "\u00C9 necess\u00E1rio definir o valor de chave para a geometria de origem."
        }
        ,
        {
            "MAPVIEWER-07075",
            "Incapaz de carregar a geometria de origem."
        }
        ,
        {
            "MAPVIEWER-07076",
            "Incapaz de analisar o n\u00F3 em XML para outras geometrias."
        }
        ,
        {
            "MAPVIEWER-07077",
            "Incapaz de analisar o n\u00F3 em XML para a representa\u00E7\u00E3o GML."
        }
        ,
        {
            "MAPVIEWER-07078",
            "\u00C9 necess\u00E1rio definir o nome da tabela para a geometria."
        }
        ,
        {
            "MAPVIEWER-07079",
            "\u00C9 necess\u00E1rio definir o atributo espacial para a geometria."
        }
        ,
        {
            "MAPVIEWER-07080",
            "\u00C9 necess\u00E1rio definir o atributo de chave para a geometria."
        }
        ,
        {
            "MAPVIEWER-07081",
            "\u00C9 necess\u00E1rio definir os valores de chave para a geometria."
        }
        ,
        {
            "MAPVIEWER-07082",
            "Incapaz de carregar a geometria."
        }
        ,
        {
            "MAPVIEWER-07083",
            "N\u00E3o existem outras geometrias definidas para aplicar a opera\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07084",
            "Incapaz de gerar o n\u00F3 em XML para a representa\u00E7\u00E3o GML."
        }
        ,
        {
            "MAPVIEWER-07085",
            "N\u00E3o existem geometrias definidas para valida\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07086",
            "Pedido inv\u00E1lido de adi\u00E7\u00E3o da chave prim\u00E1ria."
        }
        ,
        {
            "MAPVIEWER-07087",
            "\u00C9 necess\u00E1rio definir o atributo do nome da tabela."
        }
        ,
        {
            "MAPVIEWER-07088",
            "\u00C9 necess\u00E1rio definir o atributo da chave prim\u00E1ria."
        }
        ,
        {
            "MAPVIEWER-07089",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o da chave prim\u00E1ria."
        }
        ,
        {
            "MAPVIEWER-07090",
            "Pedido inv\u00E1lido de ativa\u00E7\u00E3o da cria\u00E7\u00E3o de vers\u00F5es."
        }
        ,
        {
            "MAPVIEWER-07091",
            "\u00C9 necess\u00E1rio definir o atributo do nome da tabela ou da topologia."
        }
        ,
        {
            "MAPVIEWER-07092",
            "\u00C9 necess\u00E1rio definir o nome do espa\u00E7o de trabalho."
        }
        ,
        {
            "MAPVIEWER-07093",
            "O nome do espa\u00E7o de trabalho excede o limite de 30 caracteres."
        }
        ,
        {
            "MAPVIEWER-07094",
            "Pedido inv\u00E1lido de verifica\u00E7\u00E3o de cria\u00E7\u00E3o de vers\u00F5es da tabela."
        }
        ,
        {
            "MAPVIEWER-07095",
            "Pedido inv\u00E1lido de desativa\u00E7\u00E3o da cria\u00E7\u00E3o de vers\u00F5es."
        }
        ,
        {
            "MAPVIEWER-07096",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de conflitos no espa\u00E7o de trabalho."
        }
        ,
        {
            "MAPVIEWER-07097",
            "\u00C9 necess\u00E1rio definir o atributo da chave."
        }
        ,
        {
            "MAPVIEWER-07098",
            "N\u00E3o foi criada nenhuma vers\u00E3o da tabela."
        }
        ,
        {
            "MAPVIEWER-07099",
            "Pedido inv\u00E1lido de resolu\u00E7\u00E3o de conflitos no espa\u00E7o de trabalho."
        }
        ,
        {
            "MAPVIEWER-07100",
            "\u00C9 necess\u00E1rio definir o nome do atributo."
        }
        ,
        {
            "MAPVIEWER-07101",
            "\u00C9 necess\u00E1rio definir o valor para confirmar a utiliza\u00E7\u00E3o do espa\u00E7o de trabalho."
        }
        ,
        {
            "MAPVIEWER-07102",
            "Valor inv\u00E1lido para confirmar a utiliza\u00E7\u00E3o do espa\u00E7o de trabalho."
        }
        ,
        {
            "MAPVIEWER-07103",
            "Conflito com objeto espacial nulo."
        }
        ,
        {
            "MAPVIEWER-07104",
            "Pedido inv\u00E1lido de fus\u00E3o de espa\u00E7os de trabalho."
        }
        ,
        {
            "MAPVIEWER-07105",
            "O espa\u00E7o de trabalho da sess\u00E3o de edi\u00E7\u00E3o \u00E9 INTERATIVO e n\u00E3o se aplica \u00E0 fus\u00E3o de conflitos."
        }
        ,
        {
            "MAPVIEWER-07106",
            "Pedido inv\u00E1lido de bloqueio de linhas de topologia."
        }
        ,
        {
            "MAPVIEWER-07107",
            "\u00C9 necess\u00E1rio definir o atributo do nome da topologia."
        }
        ,
        {
            "MAPVIEWER-07108",
            "Par\u00E2metros em falta para a defini\u00E7\u00E3o da \u00E1rea de cobertura."
        }
        ,
        {
            "MAPVIEWER-07109",
            "Valor inv\u00E1lido para a \u00E1rea de cobertura."
        }
        ,
        {
            "MAPVIEWER-07110",
            "Pedido inv\u00E1lido de desbloqueio de linhas de topologia."
        }
        ,
        {
            "MAPVIEWER-07111",
            "Pedido inv\u00E1lido de verifica\u00E7\u00E3o da modifica\u00E7\u00E3o do espa\u00E7o de trabalho da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07112",
            "O espa\u00E7o de trabalho da sess\u00E3o de edi\u00E7\u00E3o id\u00EAntica INTERATIVA n\u00E3o se aplica a este pedido."
        }
        ,
        {
            "MAPVIEWER-07113",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de tabelas modificadas para o espa\u00E7o de trabalho."
        }
        ,
        {
            "MAPVIEWER-07114",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de espa\u00E7os de trabalho para a tabela."
        }
        ,
        {
            "MAPVIEWER-07115",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de espa\u00E7os de trabalho para a topologia."
        }
        ,
        {
            "MAPVIEWER-07116",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de tabelas de funcionalidade da topologia."
        }
        ,
        {
            "MAPVIEWER-07117",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de topologias da tabela de funcionalidades."
        }
        ,
        {
            "MAPVIEWER-07118",
            "\u00C9 necess\u00E1rio definir o nome da coluna de topologia."
        }
        ,
        {
            "MAPVIEWER-07119",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de nomes de topologia."
        }
        ,
        {
            "MAPVIEWER-07120",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de nomes de rede."
        }
        ,
        {
            "MAPVIEWER-07121",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de rela\u00E7\u00F5es de primitivos da topologia."
        }
        ,
        {
            "MAPVIEWER-07122",
            "\u00C9 necess\u00E1rio definir o atributo do identificador do primitivo da topologia."
        }
        ,
        {
            "MAPVIEWER-07123",
            "Valor do primitivo da topologia inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-07124",
            "\u00C9 necess\u00E1rio definir o atributo do tipo de primitivo da topologia."
        }
        ,
        {
            "MAPVIEWER-07125",
            "Valor do tipo de primitivo da topologia inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-07126",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de rela\u00E7\u00F5es da topologia para a funcionalidade filho."
        }
        ,
        {
            "MAPVIEWER-07127",
            "\u00C9 necess\u00E1rio definir o atributo do identificador da camada filho da topologia."
        }
        ,
        {
            "MAPVIEWER-07128",
            "Valor do identificador da camada filho da topologia inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-07129",
            "\u00C9 necess\u00E1rio definir o atributo do identificador da funcionalidade da topologia."
        }
        ,
        {
            "MAPVIEWER-07130",
            "Valor do identificador da funcionalidade da topologia inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-07131",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de tabelas com cria\u00E7\u00E3o de vers\u00F5es."
        }
        ,
        {
            "MAPVIEWER-07132",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de atributos de geometria da tabela."
        }
        ,
        {
            "MAPVIEWER-07133",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de atributos simples da tabela."
        }
        ,
        {
            "MAPVIEWER-07134",
            "Pedido inv\u00E1lido de obten\u00E7\u00E3o de metadados de tabelas espaciais."
        }
        ,
        {
            "MAPVIEWER-07135",
            "Incapaz de analisar atributos obrigat\u00F3rios do pedido de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07136",
            "A origem de dados n\u00E3o \u00E9 edit\u00E1vel. Verifique a defini\u00E7\u00E3o no ficheiro de configura\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07137",
            "\u00C9 necess\u00E1rio definir o nome da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07138",
            "\u00C9 necess\u00E1rio definir o editor (propriet\u00E1rio) da sess\u00E3o de edi\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-07139",
            "Incapaz de obter a causa raiz."
        }
        ,
        {
            "MAPVIEWER-07140",
            "Verifique o di\u00E1rio do servidor para obter detalhes adicionais."
        }
        ,
        {
            "MAPVIEWER-07141",
            "Par\u00E2metro inv\u00E1lido no pedido."
        }
        ,
        {
            "MAPVIEWER-08000",
            "Erro na escrita da resposta em xml no fluxo de sa\u00EDda de dados."
        }
        ,
        {
            "MAPVIEWER-09000",
            "Pedido conclu\u00EDdo com \u00EAxito."
        }
        ,
        {
            "MAPVIEWER-09001",
            "Ocorreu um problema ao analisar a resposta json; o pedido poder\u00E1 ter sido executado com \u00EAxito."
        }
        ,
        {
            "MAPVIEWER-09002",
            "Falta o par\u00E2metro \"ds\" (origem de dados)."
        }
        ,
        {
            "MAPVIEWER-09003",
            "O ficheiro de configura\u00E7\u00E3o n\u00E3o foi encontrado no servidor."
        }
        ,
        {
            "MAPVIEWER-09004",
            "Ocorreu um problema ao ler o ficheiro de configura\u00E7\u00E3o."
        }
        ,
        {
            "MAPVIEWER-09005",
            "O ficheiro de configura\u00E7\u00E3o n\u00E3o est\u00E1 correto."
        }
        ,
        {
            "MAPVIEWER-09006",
            "N\u00E3o foi enviada nenhuma defini\u00E7\u00E3o de xml de configura\u00E7\u00E3o para o servidor."
        }
        ,
        {
            "MAPVIEWER-09007",
            "O ficheiro de configura\u00E7\u00E3o foi gravado."
        }
        ,
        {
            "MAPVIEWER-09008",
            "O ficheiro de configura\u00E7\u00E3o n\u00E3o pode ser gravado."
        }
        ,
        {
            "MAPVIEWER-09009",
            "Especificou um nome de ficheiro de configura\u00E7\u00E3o incorreto (s\u00F3 \u00E9 permitido MAPVIEWER, WMS e WMTS)."
        }
        ,
        {
            "MAPVIEWER-09010",
            "Falta o par\u00E2metro \"file\" (o ficheiro pode ser MAPVIEWER, WMS ou WMTS)."
        }
        ,
        {
            "MAPVIEWER-09011",
            "N\u00E3o foram encontradas origens de dados."
        }
        ,
        {
            "MAPVIEWER-09012",
            "O par\u00E2metro \"action\" est\u00E1 incorreto; deve ser DELETE ou CLEARCACHE."
        }
        ,
        {
            "MAPVIEWER-09013",
            "A origem de dados especificada n\u00E3o foi encontrada."
        }
        ,
        {
            "MAPVIEWER-09014",
            "Ocorreu um problema ao apagar a origem de dados."
        }
        ,
        {
            "MAPVIEWER-09015",
            "Ocorreu um problema ao limpar a cache da origem de dados."
        }
        ,
        {
            "MAPVIEWER-09016",
            "O par\u00E2metro \"action\" est\u00E1 incorreto; deve ser GET_TYPE ou GET_CONTENTS."
        }
        ,
        {
            "MAPVIEWER-09017",
            "\u00C9 uma origem de dados do cat\u00E1logo."
        }
        ,
        {
            "MAPVIEWER-09018",
            "Ocorreu um problema ao eliminar os dados."
        }
        ,
        {
            "MAPVIEWER-09019",
            "N\u00E3o \u00E9 poss\u00EDvel determinar a localiza\u00E7\u00E3o do ficheiro de di\u00E1rio."
        }
        ,
        {
            "MAPVIEWER-09020",
            "N\u00E3o foram encontrados di\u00E1rios. N\u00E3o \u00E9 poss\u00EDvel encontrar um ficheiro de di\u00E1rio ou est\u00E1 vazio."
        }
        ,
        {
            "MAPVIEWER-09021",
            "N\u00E3o foram encontradas camadas de mosaicos do mapa"
        }
        ,
        {
            "MAPVIEWER-09022",
            "Parece que o Mapviewer n\u00E3o foi inicializado corretamente."
        }
        ,
        {
            "MAPVIEWER-09023",
            "Ocorreu um problema ao criar a camada de mosaicos."
        }
        ,
        {
            "MAPVIEWER-09024",
            "Ocorreu um problema ao atualizar a camada de mosaicos."
        }
        ,
        {
            "MAPVIEWER-09025",
            "Ocorreu um problema ao apagar a camada de mosaicos."
        }
        ,
        {
            "MAPVIEWER-09026",
            "Ocorreu um problema ao definir a camada de mosaicos em modo interativo."
        }
        ,
        {
            "MAPVIEWER-09027",
            "Ocorreu um problema ao definir a camada de mosaicos em modo n\u00E3o interativo."
        }
        ,
        {
            "MAPVIEWER-09028",
            "O par\u00E2metro \"action\" est\u00E1 incorreto; deve ser SET_OFFLINE, SET_ONLINE, DELETE, UPDATE ou CREATE."
        }
        ,
        {
            "MAPVIEWER-09029",
            "A camada de mosaicos especificada n\u00E3o foi encontrada."
        }
        ,
        {
            "MAPVIEWER-09030",
            "A aguardar inicializa\u00E7\u00E3o do Mapviewer."
        }
        ,
        {
            "MAPVIEWER-09031",
            "O par\u00E2metro \"type\" est\u00E1 incorreto; deve ser MAPPERS, THEMES ou VERSION."
        }
        ,
        {
            "MAPVIEWER-09032",
            "As informa\u00E7\u00F5es foram redefinidas."
        }
        ,
        {
            "MAPVIEWER-09033",
            "Ocorreu um problema ao reiniciar o Mapviewer."
        }
        ,
        {
            "MAPVIEWER-09034",
            "O par\u00E2metro \"type\" est\u00E1 incorreto; deve ser QUERY ou MAPVIEWER."
        }
        ,
        {
            "MAPVIEWER-09035",
            "Ocorreu um problema ao obter os modelos espaciais."
        }
        ,
        {
            "MAPVIEWER-09036",
            "Ocorreu um problema ao obter as tabelas espaciais."
        }
        ,
        {
            "MAPVIEWER-09037",
            "N\u00E3o foram encontradas informa\u00E7\u00F5es de atributos da tabela."
        }
        ,
        {
            "MAPVIEWER-09038",
            "N\u00E3o foram encontrados temas."
        }
        ,
        {
            "MAPVIEWER-09039",
            "O tema especificado n\u00E3o foi encontrado."
        }
        ,
        {
            "MAPVIEWER-09040",
            "O par\u00E2metro \"action\" est\u00E1 incorreto; deve ser IS_ONLINE ou GET_TYPE."
        }
        ,
        {
            "MAPVIEWER-09041",
            "As informa\u00E7\u00F5es da opera\u00E7\u00E3o foram obtidas com \u00EAxito."
        }
        ,
        {
            "MAPVIEWER-09042",
            "O par\u00E2metro \"action\" est\u00E1 incorreto; deve ser PREFETCH, CLEAR, REFRESH, EXPORT, CHECK_STATUS ou VIEW_ALL_STATUS."
        }
        ,
        {
            "MAPVIEWER-09043",
            "Falta o par\u00E2metro \"zoom_levels\"."
        }
        ,
        {
            "MAPVIEWER-09044",
            "O par\u00E2metro \"zoom_levels\" \u00E9 inv\u00E1lido."
        }
        ,
        {
            "MAPVIEWER-09045",
            "O par\u00E2metro \"zoom_levels\" tem um formato incorreto."
        }
        ,
        {
            "MAPVIEWER-09046",
            "Falta o par\u00E2metro \"rectangle\"."
        }
        ,
        {
            "MAPVIEWER-09047",
            "O par\u00E2metro \"rectangle\" tem um formato incorreto."
        }
        ,
        {
            "MAPVIEWER-09048",
            "A opera\u00E7\u00E3o foi submetida com \u00EAxito."
        }
        ,
        {
            "MAPVIEWER-09049",
            "Falha na submiss\u00E3o da opera\u00E7\u00E3o do mosaico do mapa."
        }
    
    };
}
