/*
 * Shows a fixed privacy notice in Spanish, followed by a blank request form, inside a single
 * WebView when the screen is created. All of the text lives in one HTML string in this class, so
 * changing the notice means editing that string and rebuilding the app. Loading the page fetches
 * nothing from the network and reads no resources other than the layout and the view id. The only
 * state is the view reference, which onCreate fills in after the layout is inflated and then uses
 * once to load the markup. Each time the activity is recreated, onCreate runs again and the same
 * markup is loaded anew.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitix.mexico.telvitix.R;

/**
 * An activity whose only members are the view field and onCreate. It reads no extras from its
 * launching intent and sets no result, so a caller only needs to start it. It adds no menu, click
 * handlers or other callbacks, so once the page is loaded all interaction (scrolling and tapping
 * links) is left to the WebView itself.
 */
public class NewAvisoPrivacidad extends AppCompatActivity {

    /**
     * Reference to the WebView from the inflated layout. It is package-private and stays null
     * until onCreate has called setContentView and findViewById, so code that used it before then
     * would throw a NullPointerException. This class uses it only to load the page once and never
     * reads it again, so holding it in a field rather than a local gives no extra behaviour here.
     */
    WebView myWebView;

    /**
     * Builds the screen in a fixed order: superclass setup, layout inflation, view lookup, then
     * content loading. Each step depends on the one before it. The saved-state bundle is only
     * passed to the superclass; this class restores nothing itself, so after a configuration
     * change the page is loaded again from the same string rather than restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first. Android throws SuperNotCalledException if an activity's onCreate skips
        // the superclass call, and AppCompatActivity sets up its compatibility delegate here,
        // before any layout is attached.
        super.onCreate(savedInstanceState);
        // Inflates the layout that must contain the WebView looked up on the next line. Before
        // this call there is no view hierarchy, so findViewById would return null.
        setContentView(R.layout.activity_new_aviso_privacidad);
        // Looks up the WebView by id. If the layout has no view with that id, the result is null
        // and the load call below throws a NullPointerException when the screen opens. The generic
        // findViewById infers WebView from the field type, so a view of another class under that
        // id fails with a ClassCastException at this assignment.
        myWebView = findViewById(R.id.myWebView);
        // Loads the markup directly from the string, with no network request. A null base URL
        // makes WebView treat the page as about:blank, so only absolute links work, such as the
        // two anchors in the text; relative paths would not resolve. Unlike loadData, this call
        // takes the string as-is, so # and % need no percent-encoding. The paragraphs holding only
        // &nbsp; give vertical gaps, because empty paragraphs collapse. The ☐ boxes are plain
        // characters, not inputs, so nothing on the form can be ticked or sent. Cell widths sum to
        // their table widths: 281+397=678 and 117+139+387=643.
        myWebView.loadDataWithBaseURL(null,
                "<p><strong>GRUPO TELVITIX, S.A. DE C.V. </strong>(“<u>Grupo Telvitix</u>”), con domicilio en calle Ejemplo número 1, Colonia Ejemplo, Municipio de Ejemplo, código postal 00000, Estado de México, y portal de internet www.empresa.example, pone a su disposición el presente Aviso de Privacidad con la finalidad de que conozca cómo se recaban, usan, almacenan y, en general, se tratan sus datos personales de conformidad con la Ley Federal de Protección de Datos Personales en Posesión de los Particulares, su reglamento y lineamientos (la \"<u>Ley</u>\"):</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Grupo Telvitix obtiene los Datos Personales, y, en su caso, los Datos Personales Sensibles del titular (el “<u>Titular</u>”) de forma libre y voluntaria por el Titular, observando los principios de licitud, consentimiento, información, calidad, finalidad, lealtad, proporcionalidad y responsabilidad previstos en la&nbsp; Ley, recabados a través de medios legales y legítimos, de manera expresa, por escrito o medios electrónicos.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>¿Para qué fines utilizaremos sus datos personales?</strong></p>\n" +
                "<p>Sus datos personales y/o datos personales sensibles podrán utilizarse para: (i) Informes estadísticos en plataforma digital de tendencias médicas y patológicas; (ii) Aplicar medicamentos y seguimiento a tratamiento; (iii) Dar Pláticas de orientación en tendencias médicas, cuidados de la salud y recomendaciones de cuidado en general; (iv) Realizar eventos de diagnóstico con pruebas en campo; (v) Venta y suministro de medicamentos, equipo médico y/o material de curación; (vi) Realizar llamadas de seguimiento a estudios de laboratorio; (vii) Realizar llamadas de recompra de medicamentos o informar sobre promociones y servicios; (viii) Realizar llamadas de cita para capacitación en tratamientos y usos de dispositivos médicos; (ix) Envío de medicamentos, productos o servicios; (x) Referir su información a terceros para que le provean de bienes y servicios relacionados con su padecimiento o su tratamiento; (xi) Generar reportes estadísticos, de tendencias patológicas, calidad de vida, comerciales y ventas; (x) Efectuar encuestas de calidad de vida y de satisfacción; (xi) Emailing o mensajes vía SMS o plataformas tecnológicas con promociones y contacto para los fines listados en el presente; (xii) Dar cumplimiento a obligaciones contraídas con nuestros clientes, autoridades y con nuestros usuarios; (xiii) Dar cumplimiento de farmacovigilancia; (xiv) Dar cumplimiento a la legislación aplicable, así como a requerimientos de auditores federales y locales; (xv) Dar seguimiento a la adherencia a sus tratamientos médicos, , dependiendo del caso particular en el que sean proporcionados o recabados, pero siempre acorde con el Aviso de Privacidad que se ponga a su disposición y con un propósito en específico.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>¿Qué datos personales utilizaremos para estos fines?</strong></p>\n" +
                "<p>Para llevar a cabo las finalidades descritas en el presente aviso de privacidad, utilizaremos los siguientes datos personales:</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Datos de identificación del titular, tales como: nombre, domicilio, teléfono, correo electrónico, registro federal de contribuyentes, clave única de registro de población, fecha de nacimiento, edad, nacionalidad, estado civil, signos vitales y ocupación.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>En caso de contacto: el nombre de la persona que proporciona los&nbsp; datos y parentesco con el&nbsp; titular, si es un cuidador o la persona que aplica el medicamento: nombre, dirección, teléfono y dirección de correo electrónico, y, en caso, del médico del titular: nombre, dirección y especialidad.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Datos personales sensibles del titular, tales como: historia clínica, datos de padecimiento y tratamiento médico, en apego al artículo noveno de la Ley, por lo que para el tratamiento de estos datos requeriremos su consentimiento expreso.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Finalidades Secundarias</strong></p>\n" +
                "<p>Asimismo, sus datos personales podrán tratarse para ciertas finalidades para las cuales se requerirá su consentimiento previo, por ejemplo: para llevar a cabo encuestas de servicio, participación en programas de adhesión a tratamientos, participación en programas de beneficios, estudios de mercado, fines publicitarios y de prospección comercial.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Transferencia de datos</strong></p>\n" +
                "<p>Grupo Telvitix hace de su conocimiento, que los datos personales que nos proporcione pueden ser transferidos y tratados dentro y fuera del país, por personas distintas a Grupo Telvitix. En ese sentido, su información puede ser compartida por Grupo Telvitix con sus empresas subsidiarias, sus unidades de negocio y sus asociados de negocios; con el objeto de que le ofrezcan y proporcionen bienes y servicios relacionados con su padecimiento, servicio médico, diagnóstico y/o su tratamiento, le envíen información de bienes y servicios o le informen de avances científicos, tecnológicos y comerciales que sean de su interés, comprometiéndose Grupo Telvitix a tomar las medidas necesarias suficientes para garantizar que el tercero, en todo momento, cumpla y proteja los datos personales y/o sensibles del Titular en los mismos términos a los aquí señalados.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>En ningún caso la transferencia de datos será con un fin comercial o de lucro ni comercializaremos, venderemos o rentaremos datos personales sobre el Titular a un tercero sin un consentimiento previo de su parte. Los datos personales que el Titular proporcione podrán compilarse y fijarse en una base de datos propiedad exclusiva de Grupo Telvitix.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>El Titular tiene la facultad de oponerse a la transferencia de sus datos personales, caso contrario se entenderá como otorgado su consentimiento.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Asimismo, en algunos casos, requerimos transferir datos personales sensibles del Titular, por lo que, en apego al artículo noveno de la Ley, requerimos su&nbsp; consentimiento expreso y solicitamos indique si está de acuerdo con esta transferencia:</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>☐</strong>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Acepto que mis datos personales sensibles sean transferidos conforme a los términos y condiciones del presente aviso de privacidad.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Los datos personales y/o sensibles podrán&nbsp; transferirse sin consentimiento previo del Titular por ministerio de Ley, sean de acceso público, se conozcan de forma indirecta y se encuentren destinados a fines históricos, estadísticos o científicos.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Seguridad</strong></p>\n" +
                "<p>Grupo Telvitix ha adoptado y mantiene las medidas de seguridad, administrativas, técnicas y físicas, necesarias para proteger sus datos personales contra daño, pérdida, alteración, destrucción o el uso, acceso o tratamiento no autorizados.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>A fin de evitar el acceso no autorizado de los datos personales, Grupo Telvitix implementa diversas medidas de seguridad físicas (archivero con llave controlado), así como aquellas electrónicas (tales como resguardo en servidores propios, claves de acceso de seguridad, antispam y antivirus) que son necesarias para proteger la información personal contra daño, pérdida, alteración, destrucción o el uso, acceso o tratamiento no autorizado.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Grupo Telvitix hace los esfuerzos razonables con el fin que se limite el periodo del tratamiento de los datos personales sensibles, siempre apegados a la finalidad para los cuales se recaban.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Derechos Arco</strong></p>\n" +
                "<p>El Titular podrá ejercer su Derecho de Acceso, Rectificación, Cancelación u Oposición para el tratamiento de los datos personales proporcionados (“<u>Derechos Arco</u>”), derechos que consisten en Acceso a conocer que datos tenemos del Titular, para qué los usamos y bajo qué condiciones, en caso de que su información no esté actualizada, sea inexacta o esté incompleta, el Titular puede solicitar la Rectificación de sus datos personales, y para el caso, de considerar el Titular que sus datos personales no están siendo utilizados conforme a los principios, deberes y obligaciones previstos en este aviso, podrá Cancelar su autorización de tratamiento u Oponerse al uso de sus datos personales para determinados fines.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Grupo Telvitix habilita para el Titular, que requiera ejercer sus Derechos Arco, los siguientes medios para presentar su solicitud: (i) De forma presencial y por escrito en el domicilio de Grupo Telvitix, señalado al inicio de este aviso de privacidad; o bien, enviar su solicitud vía correo electrónico a: <a href=\"mailto:privacidad@empresa.example\">privacidad@empresa.example</a>.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Dicha solicitud puede realizarse mediante un escrito libre o por medio de la solicitud al&nbsp; final de este aviso de privacidad, debiendo contener por lo menos, la siguiente información:</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<ul>\n" +
                "<li>Nombre del Titular de los Datos Personales;</li>\n" +
                "<li>Domicilio para recibir comunicaciones y respuesta de Grupo Telvitix;</li>\n" +
                "<li>Documentos que acrediten su identidad. En caso de ser representante legal, el instrumento del que se desprendan sus facultades de representación;</li>\n" +
                "<li>Descripción clara y precisa de los datos personales, respecto de los que se busca ejercer los derechos Arco<strong>, </strong>detallando cuál de los cuatro derechos desea ejercer;</li>\n" +
                "<li>Cualquier otro elemento que, conforme a la legislación y al último aviso de privacidad que se encuentre vigente al momento de la presentación de la solicitud.</li>\n" +
                "</ul>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Procedimiento tratamiento de solicitud de Derechos Arco</strong></p>\n" +
                "<ol>\n" +
                "<li>El Titular presenta la solicitud a Grupo Telvitix en su domicilio o correo electrónico.</li>\n" +
                "<li>Si la solicitud se recibe en físico, Grupo Telvitix entrega acuse de recibido, si se hace vía correo electrónico, el Titular recibirá respuesta automática de recepción, ambos acuses señalarán el término de 10 (diez) días para una respuesta de sí está completa la solicitud o no.</li>\n" +
                "<li>En caso, de no ser clara o no estar completa la información en la solicitud, Grupo Telvitix enviará respuesta al Titular, a fin de que aclare, rectifique, subsane o complete su solicitud.</li>\n" +
                "<li>Cuando la solicitud cumpla con los requisitos descritos en el apartado anterior, Grupo Telvitix en el plazo de 20 (veinte) días hábiles, contados a partir de la respuesta de aceptación de la solicitud completa y correcta, deberá realizar las acciones necesarias para hacer efectiva la solicitud, debiendo notificar dentro de dicho término al Titular la confirmación de realizado y ejecutado su derecho o señalar el impedimento por el cual no procedió su solicitud.</li>\n" +
                "<li>Los plazos señalados en el punto 2 y 4 podrán ampliarse por un periodo igual, cuando esté justificado y se le haya informado de ello al Titular.</li>\n" +
                "<li>No tiene costo la solicitud de los Derechos Arco, sin embargo, si el Titular requiere algún tipo de certificación, reproducción o envío, estos correrán por su cuenta.</li>\n" +
                "</ol>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Quedará a elección del Titular, para el caso de limitar el uso o divulgación de sus datos personales, acudir o solicitar vía telefónica su inscripción al Registro Público de Consumidores previsto por la Ley Federal de Protección al Consumidor y/o al Registro Público de Usuarios previsto por la Ley de Protección y Defensa al Usuario de Servicios Financieros, a efecto de limitar el uso de los datos personales en posesión de los particulares.</p>\n" +
                "<p><strong>&nbsp;</strong></p>\n" +
                "<p><strong>Revocación de su consentimiento.</strong></p>\n" +
                "<p>El Titular puede revocar el consentimiento otorgado para el tratamiento de sus datos personales, en cualquier momento. Sin embargo, es importante que tenga en cuenta que no en todos los casos podremos atender su solicitud o concluir el uso de forma inmediata, ya que es posible que por alguna obligación legal requiramos seguir tratando sus datos personales.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Asimismo, el Titular deberá considerar que, para ciertos fines, la revocación de su consentimiento implicará que no le podamos seguir prestando el servicio que nos solicitó, o la conclusión de su relación con nosotros.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Cambios en este aviso de privacidad</strong></p>\n" +
                "<p>El presente aviso de privacidad puede sufrir modificaciones, cambios o actualizaciones derivadas de nuevos requerimientos legales; de nuestras propias necesidades por los productos o servicios que ofrecemos; de nuestras prácticas de privacidad; de cambios en nuestro modelo de negocio, o por otras causas, por lo que, nos comprometemos a mantenerlo informado sobre los cambios que pueda sufrir el presente aviso de privacidad, a través de: <a href=\"http://www.empresa.example/interiores/aviso.php\">http://www.empresa.example/interiores/aviso.php</a>.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>El procedimiento a través del cual se llevarán a cabo las notificaciones sobre cambios o actualizaciones al presente aviso de privacidad podrá ser mediante correo electrónico, SMS o medios idóneos de comunicación personal o masiva.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Su consentimiento para el tratamiento de sus datos personales</strong></p>\n" +
                "<p>El consentimiento será expreso cuando la voluntad se manifieste verbalmente, por escrito, por medios electrónicos, ópticos o por cualquier otra tecnología, o por signos inequívocos.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Se entenderá que el titular consiente tácitamente el tratamiento de sus datos, cuando habiéndose puesto a su disposición el aviso de privacidad, no manifieste su oposición.</p>\n" +
                "<p>Consiento que mis datos personales sean tratados de conformidad con los términos y condiciones informados en el presente aviso de privacidad</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Firma del titular: ___________________________________</p>\n" +
                "<p>Nombre: __________________________________________</p>\n" +
                "<p>Fecha: _____ / __________________/ 20___.</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>Última actualización: 28/11/2019</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>FORMATO SOLICITUD DE DERECHOS ARCO Y REVOCACIÓN DE CONSENTIMIENTO</strong></p>\n" +
                "<p><strong><em>&nbsp;</em></strong></p>\n" +
                "<p><strong><em>&nbsp;</em></strong></p>\n" +
                "<table>\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "<td width=\"319\">\n" +
                "<p><strong>NOMBRE del Titular de los datos personales:</strong></p>\n" +
                "</td>\n" +
                "<td width=\"332\">\n" +
                "<p><strong><em>(nombre(s), apellido(s)</em></strong></p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>Domicilio u otro medio que designe para recibir respuesta:</strong></p>\n" +
                "<table>\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "<td width=\"281\">\n" +
                "<p>Calle:</p>\n" +
                "</td>\n" +
                "<td width=\"397\">\n" +
                "<p>Número:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width=\"281\">\n" +
                "<p>Colonia:</p>\n" +
                "</td>\n" +
                "<td width=\"397\">\n" +
                "<p>Alcaldía/Municipio:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width=\"281\">\n" +
                "<p>C.P.:</p>\n" +
                "</td>\n" +
                "<td width=\"397\">\n" +
                "<p>Entidad Federativa:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width=\"281\">\n" +
                "<p>Teléfono:</p>\n" +
                "</td>\n" +
                "<td width=\"397\">&nbsp;</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"678\">\n" +
                "<p>Deseo recibir notificaciones y repuestas por correo electrónico u otro medio: <em>(indicar cuál)</em>:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>ACREDITAMIENTO de Identidad:</strong></p>\n" +
                "<p>A fin de acreditar mi identidad, adjunto copia de la siguiente identificación oficial:</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>☐ Credencial de elector</p>\n" +
                "<p>☐ Cédula Profesional</p>\n" +
                "<p>☐ Pasaporte</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>DATOS del Representante legal: </strong><em>(en caso de que se designe o de que el titular sea un menor de edad)</em></p>\n" +
                "<p>&nbsp;</p>\n" +
                "<table width=\"643\">\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "<td width=\"117\">\n" +
                "<p>Nombre completo:</p>\n" +
                "</td>\n" +
                "<td colspan=\"2\" width=\"526\">\n" +
                "<p>&nbsp;<strong><em><u>(nombre(s), apellido(s</u></em></strong><em><u>)</u></em></p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"256\">\n" +
                "<p>Calle:</p>\n" +
                "</td>\n" +
                "<td width=\"387\">\n" +
                "<p>Número:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"256\">\n" +
                "<p>Colonia:</p>\n" +
                "</td>\n" +
                "<td width=\"387\">\n" +
                "<p>Delegación/Municipio:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"256\">\n" +
                "<p>C.P.:</p>\n" +
                "</td>\n" +
                "<td width=\"387\">\n" +
                "<p>Entidad Federativa:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"256\">\n" +
                "<p>Teléfono:</p>\n" +
                "</td>\n" +
                "<td width=\"387\">\n" +
                "<p>Correo Electrónico:</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width=\"117\">&nbsp;</td>\n" +
                "<td width=\"139\">&nbsp;</td>\n" +
                "<td width=\"387\">&nbsp;</td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>A fin de acreditar la identidad y facultades del representante legal se adjunta al presente:</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>☐ Carta poder firmada ante dos testigos</p>\n" +
                "<p>☐ Instrumento público número ____________</p>\n" +
                "<p>☐ Declaración en comparecencia personal titular</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p><strong>SOLICITUD de Derechos ARCO o revocación de consentimiento:</strong></p>\n" +
                "<p><em>Favor de describir su solicitud, así como cualquier información que nos pueda ayudar a identificar/localizar los datos personales, entre ellos, indíquenos qué relación tiene con TELVITIX. (cliente, proveedor, empleado, ex-empleado, profesional de la salud, paciente de estudio clínico, paciente en programa de adherencia, etc.)</em></p>\n" +
                "<p>&nbsp;</p>\n" +
                "<table>\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"650\">\n" +
                "<p>&nbsp;</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"650\">\n" +
                "<p>&nbsp;</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"650\">\n" +
                "<p>&nbsp;</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"650\">\n" +
                "<p>&nbsp;</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"2\" width=\"650\">\n" +
                "<p>&nbsp;</p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width=\"404\">\n" +
                "<p>&nbsp;</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>____________________________________</p>\n" +
                "<p><strong>Nombre y Firma del Titular o Representante Legal</strong></p>\n" +
                "</td>\n" +
                "<td width=\"246\">\n" +
                "<p>&nbsp;</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>&nbsp;</p>\n" +
                "<p>_________________________</p>\n" +
                "<p><strong>Lugar y Fecha</strong></p>\n" +
                "</td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table><p></p>", "text/html", "utf-8", null);
    }
}
