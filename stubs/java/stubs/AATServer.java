// Stand-in for the AAT v4 service (not to be had here), on the JDK's HttpServer:
//   GET  /aat/motifs, /aat/durees  the referential files motifs.xml and durees.xml of the data folder;
//   POST /aat/avis                 an avis as java.util.Properties XML, answered by an accusé.
// Start: AATServer <port> <data folder>
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fr.cnamts.certificatmedical.v4.Accusev3DepotAAT;
import fr.cnamts.certificatmedical.v4.AvisArretTravailDepot;

import jakarta.xml.bind.JAXB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.lang3.StringUtils;

public class AATServer {

    private static final String BENEFICIAIRE = "avisArretTravail.beneficiaire.";
    private static final String DATE_DEB = BENEFICIAIRE + "arretDeTravail.dateDeb";
    private static final String DATE_FIN = BENEFICIAIRE + "arretDeTravail.dateFin";
    private static final List<String> REQUIRED = List.of(BENEFICIAIRE + "NIR", "avisArretTravail.type",
            BENEFICIAIRE + "arretDeTravail.nature", DATE_DEB, DATE_FIN);
    private static final AtomicLong IDENTIFICATIONS = new AtomicLong(System.currentTimeMillis());

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("AAT service stand-in on http://localhost:" + server.getAddress().getPort() + "/aat");
    }

    /**
     * Starts the service on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/aat/motifs", exchange -> reply(exchange, Files.readAllBytes(data.resolve("motifs.xml"))));
        server.createContext("/aat/durees", exchange -> reply(exchange, Files.readAllBytes(data.resolve("durees.xml"))));
        server.createContext("/aat/avis", exchange -> {
            Properties avis = new Properties();
            avis.loadFromXML(exchange.getRequestBody());
            ByteArrayOutputStream accuse = new ByteArrayOutputStream();
            JAXB.marshal(accuse(avis), accuse);
            reply(exchange, accuse.toByteArray());
        });
        server.start();
        return server;
    }

    private static Accusev3DepotAAT accuse(Properties avis) {
        Accusev3DepotAAT accuse = new Accusev3DepotAAT();
        for (String field : REQUIRED) {
            if (StringUtils.isBlank(avis.getProperty(field))) {
                return error(accuse, "AAT_E001", "Champ obligatoire absent", field);
            }
        }
        if (LocalDate.parse(avis.getProperty(DATE_FIN)).isBefore(LocalDate.parse(avis.getProperty(DATE_DEB)))) {
            return error(accuse, "AAT_E002", "Date de fin antérieure à la date de début", DATE_FIN);
        }
        AvisArretTravailDepot depot = new AvisArretTravailDepot();
        DatatypeFactory datatypes = DatatypeFactory.newDefaultInstance();
        depot.setIdentification(String.valueOf(IDENTIFICATIONS.incrementAndGet()));
        depot.setDateDepot(datatypes.newXMLGregorianCalendar(
                LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)));
        depot.setDateCreation(datatypes.newXMLGregorianCalendar(LocalDate.now().toString()));
        depot.setType(avis.getProperty("avisArretTravail.type"));
        depot.setNature(avis.getProperty(BENEFICIAIRE + "arretDeTravail.nature"));
        depot.setTopTeleConsult(Boolean.valueOf(avis.getProperty("avisArretTravail.topTeleConsult")));
        depot.setNir(avis.getProperty(BENEFICIAIRE + "NIR"));
        depot.setNomFamille(avis.getProperty(BENEFICIAIRE + "nomFamille"));
        depot.setPrenom(avis.getProperty(BENEFICIAIRE + "prenom"));
        depot.setOrgir(avis.getProperty(BENEFICIAIRE + "assureur.ORGIR"));
        accuse.setAvisArretTravail(depot);
        return accuse;
    }

    private static Accusev3DepotAAT error(Accusev3DepotAAT accuse, String code, String message, String field) {
        accuse.setErreurCode(code);
        accuse.setErreurMessage(message);
        accuse.setErreurDetailCode("CHAMP");
        accuse.setErreurDetailLabel(field);
        return accuse;
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
