// Stand-in for the host application: CallAat <request.json> prints what callAat answers.
package stubs;

import com.raltafen.clm.aat.v4.AATClient;

import java.nio.file.Files;
import java.nio.file.Path;

public class CallAat {

    public static void main(String[] args) throws Exception {
        System.out.println(AATClient.Factory.getInstance().callAat(Files.readString(Path.of(args[0]))));
    }
}
