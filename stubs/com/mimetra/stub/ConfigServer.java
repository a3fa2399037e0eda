package com.mimetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's config server and its backup bucket, run on this machine (127.0.0.1).
 * GET .../appdata_v2/<package>.json answers the config it builds for that package in the shape
 * AppMetaDataHandler and PromoAppLoader read: "config.validation" finish = real_finish, "app.meta"
 * with the given md_version (the bundled config has 100), eCPMs, and three promo apps whose
 * icon_url/image_url point back at this server; GET /promo/<name>.png answers the promo image it
 * draws. Anything else is 404. Plain JDK (com.sun.net.httpserver), so it runs without Android.
 * Start: mvn -q compile exec:java -Dexec.mainClass=com.mimetra.stub.ConfigServer -Dexec.args="[port] [md_version]"
 * (default 8080 101), then run the app with -Dconfig.server.url=http://127.0.0.1:<port>.
 */
public class ConfigServer implements HttpHandler {

    /** package, name, short name, description, image key, colour, priority, can_interstitial */
    private static final String[][] PROMO_APPS = {
            {"com.example.promo.colors", "Color Match Puzzle", "Color Match", "Match the colours and clear the board.", "colors", "DC2828", "2", "true"},
            {"com.example.promo.words", "Word Garden", "Word Garden", "Grow a garden one word at a time.", "words", "28AA3C", "5", "true"},
            {"com.example.promo.numbers", "Number Stacks", "Number Stacks", "Stack the numbers before the tower tips.", "numbers", "2850DC", "8", "false"},
    };

    private final String packageName;
    private final int mdVersion;

    public ConfigServer(String packageName, int mdVersion) {
        this.packageName = packageName;
        this.mdVersion = mdVersion;
    }

    public static HttpServer start(int port, int mdVersion, String packageName) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ConfigServer(packageName, mdVersion));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int mdVersion = args.length > 1 ? Integer.parseInt(args[1]) : 101;
        String packageName = args.length > 2 ? args[2] : "logo.quiz.game.f5.logos.quiz.game";
        HttpServer server = start(port, mdVersion, packageName);
        System.out.println("Config server for " + packageName + " (md_version " + mdVersion + ") on http://127.0.0.1:"
                + server.getAddress().getPort() + "; run the app with -Dconfig.server.url=http://127.0.0.1:"
                + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            // Promo image links in the config are built from this host, so a client reaching the
            // server by another address gets links it can follow. Without a Host header, the
            // listening port is used with 127.0.0.1.
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        byte[] body = null;
        String type = null;
        // Only the end of the path is matched, so any prefix before /appdata_v2/ still gets the
        // config, while another package name gets 404.
        if (path.endsWith("/appdata_v2/" + packageName + ".json")) {
            body = config("http://" + host).getBytes("UTF-8");
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/promo/")) {
            body = image(path.substring("/promo/".length()));
            type = "image/png";
        }
        if (body == null) {
            // A length of -1 makes the JDK server send headers with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // The UTF-8 byte count is used, not the character count, since the two can differ.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The config for this server's package; serverUrl is where its promo images are served.
     */
    public String config(String serverUrl) {
        StringBuilder apps = new StringBuilder();
        for (String[] app : PROMO_APPS) {
            if (apps.length() > 0) {
                apps.append(',');
            }
            // Table values go in without JSON escaping, so an entry must not contain quotes or
            // backslashes.
            apps.append("{\"app_name\":\"").append(app[1]).append("\",\"app_short_name\":\"").append(app[2])
                    .append("\",\"package_name\":\"").append(app[0]).append("\",\"promo_desc\":\"").append(app[3])
                    .append("\",\"icon_url\":\"").append(serverUrl).append("/promo/srv_").append(app[4]).append("_icon.png")
                    .append("\",\"icon_local_name\":\"srv_").append(app[4]).append("_icon.png")
                    .append("\",\"image_url\":\"").append(serverUrl).append("/promo/srv_").append(app[4]).append("_image.png")
                    .append("\",\"image_local_name\":\"srv_").append(app[4]).append("_image.png")
                    .append("\",\"app_link\":\"market://details?id=").append(app[0])
                    .append("\",\"enable_promo\":true,\"can_interstitial\":").append(app[7])
                    .append(",\"priority\":").append(app[6]).append(",\"support_api_level\":9,\"ft_bk_color\":\"#")
                    .append(app[5]).append("\"}");
        }
        return "{\"config.validation\":{\"finish\":\"real_finish\"},"
                + "\"app.meta\":{\"md_version\":" + mdVersion + ",\"is_white_app\":false,\"is_cdr_drt\":false,"
                + "\"is_cdr_drt_oa\":false,\"is_ad_bnr_enb\":true,\"is_house_ad_bnr_enb\":true,\"is_ad_intst_enb\":true,"
                + "\"is_house_ad_intst_enb\":true,\"hs_nativ_ad_type\":0,\"intst_ad_type_swt\":0,\"is_atsh_inadt\":false,"
                + "\"is_house_ad_bbl_2nd_enb\":true,\"is_video_ad_enb\":true,\"is_native_ad_enb\":false,"
                + "\"is_awd_inst_enb\":true,\"timegap_showad\":0,\"intst_ad_intvl\":300,\"daemon_task_type\":0,"
                + "\"prj_custom_int_1\":0,\"prj_custom_int_2\":0,\"prj_custom_int_3\":0,\"prj_custom_int_4\":0,"
                + "\"prj_custom_int_5\":0,\"prj_custom_int_6\":0,\"launch_int_ad_param\":\"2,30\"},"
                + "\"intst.ads.ecpm\":{\"admob_1\":25,\"admob_2\":15,\"admob_3\":9,\"unityva_1\":33,"
                + "\"admob_rwva_1\":9,\"unity_rwva_1\":10},"
                + "\"promo.app.array\":[" + apps + "]}";
    }

    /**
     * A PNG in the app's colour (icon square, image wide) for a name of the config, else null.
     */
    private static byte[] image(String name) throws IOException {
        for (String[] app : PROMO_APPS) {
            boolean icon = name.equals("srv_" + app[4] + "_icon.png");
            if (icon || name.equals("srv_" + app[4] + "_image.png")) {
                BufferedImage picture = new BufferedImage(icon ? 128 : 480, icon ? 128 : 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = picture.createGraphics();
                // The colour column is read as hex, e.g. DC2828 gives red 220, green 40, blue 40.
                graphics.setColor(new Color(Integer.parseInt(app[5], 16)));
                graphics.fillRect(0, 0, picture.getWidth(), picture.getHeight());
                graphics.setColor(Color.WHITE);
                // The oval is centred at half size, e.g. a 128 icon gets a 64 by 64 oval at 32,32.
                graphics.fillOval(picture.getWidth() / 4, picture.getHeight() / 4, picture.getWidth() / 2, picture.getHeight() / 2);
                graphics.dispose();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ImageIO.write(picture, "png", bytes);
                return bytes.toByteArray();
            }
        }
        return null;
    }
}
