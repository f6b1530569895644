/*
 * Shows a fixed Spanish registration help page in a WebView and sends the user back to either the
 * login or the registration screen. The page is built inline as one HTML string and rendered once
 * in onCreate. The on-screen back button picks its destination from the "back" string extra set by
 * the launching activity, while the system back key always goes to NewLogin. NewRegister launches
 * this screen with "reg"; "home" is the only value that leads to login, and every other value
 * leads to NewRegister.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitix.mexico.telvitix.R;

public class NewManualRegistro extends AppCompatActivity {

    /**
     * Renders the static help HTML; assigned in onCreate after setContentView.
     */
    WebView webManualRegistro;
    Button backFromManual;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_manual_registro);



        webManualRegistro = findViewById(R.id.webManualRegistro);
        backFromManual = findViewById(R.id.backFromManual);



        // The whole help page lives in this concatenated literal, so changing the text means
        // editing it here; the <br /> tags force line breaks inside paragraphs whatever the
        // WebView width.
        String html ="<body>\n" +
                "<h1>Bienvenido a tu App de Grupo Telvitix</h1>" +
                "<p>Con tu App podrás obtener múltiples beneficios, tales como, visualizar tu Membresía Digital,<br />" +
                "consultar tu Red Médica, recibir promociones mensuales y llamar directo a nuestro Call Center con<br />"+
                "atención 24/7.</p>" +
                "<h2>¿Cómo ingreso a mi App?</h2>" +
                "<p>Una vez que has adquirido tu membresía PMI, el ingreso a la APP es muy fácil, existen dos vías,<br />"+
                "sigue la que te corresponda:</p>" +
                "<ol><li><strong>Usuarios por compras corporativas.</strong></li><li><strong>Usuarios compra Online.</strong></li></ol>" +
                "<h2>¿Cómo me registro?</h2><p>" +
                "<strong>1. Usuarios por compras corporativas:</strong></p>" +
                "<p>a) Da clic en Regístrate.</p><p>" +
                "b) Ingresa tu Usuario el cual está compuesto de la siguiente manera:" +
                "</p><ul><li>Tres primeras letras de tu compañía (en mayúsculas sin espacios)</li>" +
                "<li>Número de Nómina (te lo proporciona tu empresa)</li>" +
                "<li>Fecha de nacimiento (AAAA-MM-DD)</li></ul>" +
                "<p>Por ejemplo; si tu fueras un empleado de Grupo Telvitix, con el número de Nómina 1000 y<br />" +
                "fecha de nacimiento del 13 de febrero de 1980. Tu usuario se escribiría de la siguiente manera:<br />" +
                "GRU_1000_1980-02-13</p>" +
                "<p>c) Ingresa tu correo electrónico.</p>" +
                "<p>d) Genera una contraseña numérica con 6 dígitos.</p>" +
                "<p><strong>2. Usuarios compra Online</strong></p>" +
                "<p>Ya estás registrado, sólo ingresa el correo y contraseña con el que te diste de alta en<br />" +
                "nuestro portal web.</p><h2>¿Cuál sería el usuario de mis beneficiarios en caso de una Membresía Familiar?</h2>" +
                "<p><strong>1. Usuarios por compras corporativas:</strong> Se compone de las tres primeras letras de tu<br />"+
                "empresa, tú número de nómina y el único dato que cambiaría es la fecha de nacimiento de<br />"+
                "tus beneficiarios.</p>"+
                "<p><strong>2. Usuarios compra Online:</strong> tus beneficiarios, tendrán que descargar su app y entrar<br />"+
                "directamente con el correo y contraseña que le asignaste a cada uno, cuando realizaste la<br />"+
                "compra en nuestro portal web.</p>"+
                "<h2>¿Qué hago si no me acuerdo de mi contraseña?</h2>"+
                "<p>Da clic en ¿Has olvidado tu contraseña? y reestablécela</p>"+
                "<h2>¿Qué pasa si no me puedo registrar?</h2>" +
                "<p>Envíanos un WhatsApp al: 55 0100 0000 de L a V de 8:30 a 17:30 o escríbenos a: ayuda@clinica.example</p>" +
                "<p>Si requieres de alguno de nuestros servicios de manera urgente llama a nuestro Call Center con atención 24 horas los 365 días al 55 0100 0001 y 55 0100 0002</p>"+
                "</body>";



        // With a null base URL the page loads with no origin, so only absolute links in the markup
        // can resolve; the "utf-8" encoding lets the accented Spanish characters display
        // correctly.
        webManualRegistro.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);



        backFromManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read at click time from the intent that started this activity, and
                // a "back" value is expected to be present.
                Bundle extras = getIntent().getExtras();
                String res = extras.getString("back");



                // "home" returns to login; any other value, including the "reg" that NewRegister
                // sends, opens a fresh NewRegister. finish() removes this screen so it does not
                // stay under the next one.
                if (res.equals("home"))
                {
                    Intent intent = new Intent(NewManualRegistro.this, NewLogin.class);
                    startActivity(intent);
                    finish();

                }else{
            Intent intent = new Intent(NewManualRegistro.this, NewRegister.class);
            startActivity(intent);
            finish();
        }
            }
        });






    }
    @Override
    public void onBackPressed() {
        // Unlike the on-screen button, the system back key ignores the "back" extra and always
        // goes to login.
        Intent intent = new Intent(NewManualRegistro.this, NewLogin.class);
        startActivity(intent);
        finish();
    }
}
