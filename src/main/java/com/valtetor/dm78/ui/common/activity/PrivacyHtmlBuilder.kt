/*
 * Serves as an Rx flatMap step that takes the agreement HTML and appends the MobSDK privacy policy
 * text, in a titled container, inside the page body. The returned Observable emits that single
 * combined page.
 */
package com.valtetor.dm78.ui.common.activity

import com.mob.MobSDK
import com.mob.PrivacyPolicy
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

object PrivacyHtmlBuilder : Func1<String, Observable<String>> {


    override fun call(t: String?): Observable<String> {
        return buildPrivacyPage(t)
    }

    fun buildPrivacyPage(t: String?): Observable<String> {
        // Fetches the policy as plain text (POLICY_TYPE_TXT), and its content fills the %s slot.
        val privacyPolicy: PrivacyPolicy = MobSDK.getPrivacyPolicy(MobSDK.POLICY_TYPE_TXT)
        // 去掉页面的结束标签，在 body 内追加 Mob 用户协议后再补回
        var webPage: String = t?.replace("</body>", "")?.replace("</html>", "") + String.format("\t<div class=\"container-fluid\">\n\t\t<div class=\"row\">\n\t\t\t<div class=\"col-md-offset-2 col-md-8 col-xs-offset-1 col-xs-10\">\n\t\t\t\t<div class=\"row\">\n                    <h3 class=\"text-center padding-2x\"><strong>《Mob 用户协议》</strong></h3>\n                    \n%s\t\t\t\t</div>\n\t\t\t</div>\n\t\t</div>\n\t</div>", privacyPolicy.getContent())
        // The closing tags were stripped above, so they are restored once at the end:
        // "<html><body>A</body></html>" becomes "<html><body>A" + container + "</body> </html>".
        webPage += "</body> </html>"
        return Observable.create(
                object : Observable.OnSubscribe<String> {

                    override fun call(subscriber: Subscriber<in String>) {
                        subscriber.onNext(webPage)
                    }


                })
    }
}
