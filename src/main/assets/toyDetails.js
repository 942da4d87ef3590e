/*
 * The item (ct) page of ActivityCtDetail, shared by toyDetails.html and toyDetailsNight.html (they differ only in
 * their colours). The activity sends dataRefresh {id, domainStr}: the page reads the item and its comments from
 * domainStr + "v2/ct/detail?id=", shows them and answers with the score {fen}; dataRefreshBack reads them again and
 * calls refreshOver. Taps go to the activity's handlers and to its "android" interface.
 */
(function () {
    var bridge = null, ctx = {}, item = null, images = [];

    function $(id) {
        return document.getElementById(id);
    }

    function parse(data) {
        if (typeof data !== 'string') return data || {};
        try {
            return JSON.parse(data) || {};
        } catch (e) {
            return {};
        }
    }

    function call(name, data) {
        if (bridge) bridge.callHandler(name, JSON.stringify(data), null);
    }

    function esc(s) {
        return String(s == null ? '' : s).replace(/[&<>"']/g, function (c) {
            return '&#' + c.charCodeAt(0) + ';';
        });
    }

    /** The text escaped, with its web addresses as links (each ends at the first character an address can't hold). */
    function linkify(s) {
        var re = /https?:\/\/[\w\-.~:\/?#\[\]@!$&'()*+,;=%]+/g, out = '', last = 0, m;
        s = String(s == null ? '' : s);
        while ((m = re.exec(s))) {
            out += esc(s.slice(last, m.index)) + '<a href="' + esc(m[0]) + '">' + esc(m[0]) + '</a>';
            last = re.lastIndex;
        }
        return out + esc(s.slice(last));
    }

    function stars(fen) {
        var n = Math.round((+fen || 0) / 2), s = '';
        for (var i = 0; i < 5; i++) s += i < n ? '★' : '☆';
        return '<span class="stars">' + s + '</span>';
    }

    /** Images the activity's gallery opens: group g of the page's lists, index i in it. */
    function imgs(list) {
        var g = images.length, out = '';
        images.push(list || []);
        for (var i = 0; i < images[g].length; i++) {
            out += '<img data-act="img" data-g="' + g + '" data-i="' + i + '" src="' + esc(images[g][i]) + '">';
        }
        return out;
    }

    function avatar(c) {
        return '<img class="avatar" data-act="avatar" data-uid="' + c.uid + '" src="' + esc(c.avatar) + '">';
    }

    function replyLink(c) {
        return '<a data-act="reply" data-fid="' + c.id + '" data-name="' + esc(c.username) + '">回复</a>';
    }

    function renderItem(ct, fen) {
        var fields = [['类型', ct.type_name], ['厂商', ct.factory], ['发售日期', ct.release_date], ['系列', ct.series]], rows = '';
        for (var i = 0; i < fields.length; i++) {
            if (fields[i][1]) rows += '<tr><th>' + fields[i][0] + '</th><td>' + esc(fields[i][1]) + '</td></tr>';
        }
        $('ct').innerHTML = '<div class="gallery">' + imgs(ct.images) + '</div>'
            + '<h1 id="ct-name">' + esc(ct.name) + '</h1>'
            + '<div class="score">' + stars(fen.average) + ' <b id="ct-fen">' + fen.average + '</b>分 <span class="sub">'
            + fen.sum_user + '人评分</span></div>'
            + '<table>' + rows + '</table>'
            + '<div id="category">所属分类：' + esc([ct.zone, ct.category, ct.series].join(' › ')) + '</div>'
            + '<p>' + linkify(ct.des) + '</p>'
            + '<div class="actions"><a class="buy" data-act="buy">去淘宝看看</a><a data-act="report">举报</a></div>';
    }

    function renderComments(list) {
        var html = '';
        for (var i = 0; i < list.length; i++) {
            var c = list[i], replies = '';
            for (var j = 0; j < c.replies.length; j++) {
                var r = c.replies[j];
                replies += '<div class="reply"><a class="name" data-act="avatar" data-uid="' + r.uid + '">' + esc(r.username) + '</a>'
                    + ' 回复 <span class="name">' + esc(r.to_name) + '</span>'
                    + '：' + linkify(r.message) + imgs(r.images) + ' ' + replyLink(r) + '</div>';
            }
            html += '<div class="comment" id="c' + c.id + '">' + avatar(c) + '<div class="body">'
                + '<div><span class="name">' + esc(c.username) + '</span> ' + stars(c.fen) + '</div>'
                + '<div class="msg">' + linkify(c.message) + '</div>' + imgs(c.images)
                + (c.link ? '<div><a href="' + esc(c.link) + '">' + esc(c.link) + '</a></div>' : '')
                + '<div class="time">' + esc(c.ctime) + ' ' + replyLink(c) + '</div>'
                + '<div class="replies">' + replies + '</div></div></div>';
        }
        $('comment-count').innerHTML = list.length;
        $('comment-list').innerHTML = html || '<p class="empty">还没有评论，来说两句吧</p>';
    }

    /** Reads the item; done gets its score, or "" when it could not be read. */
    function load(done) {
        var xhr = new XMLHttpRequest();
        xhr.onreadystatechange = function () {
            if (xhr.readyState !== 4) return;
            var r = parse(xhr.responseText);
            $('message').innerHTML = '';
            if (r.code == 200 && r.data) {
                item = r.data.ct;
                images = [];
                renderItem(item, r.data.fen);
                renderComments(r.data.comments);
                done(String(r.data.fen.average));
            } else {
                $('message').innerHTML = esc(r.message || '加载失败，下拉刷新重试');
                done('');
            }
        };
        xhr.open('GET', ctx.domainStr + 'v2/ct/detail?id=' + ctx.id);
        xhr.send();
    }

    function ready(b) {
        bridge = b;
        if (b.init) b.init(function (data, respond) {
        });
        b.registerHandler('dataRefresh', function (data, respond) {
            ctx = parse(data);
            load(function (fen) {
                respond(JSON.stringify({fen: fen}));
            });
        });
        b.registerHandler('dataRefreshBack', function (data) {
            if (data) ctx = parse(data);
            load(function (fen) {
                call('refreshOver', {code: fen ? 200 : 0, fen: fen});
            });
        });
        b.registerHandler('touchCollection', function (data, respond) {
            if (item && window.android) android.callTouchCollectionFromJs(JSON.stringify({id: item.id, title: item.name, src: item.cover}));
            if (respond) respond('');
        });
        b.registerHandler('gotoCommentArea', function (data, respond) {
            $('comments').scrollIntoView();
            if (respond) respond('');
        });
    }

    /** The activity's "所属分类" button. */
    window.show = function () {
        var c = $('category');
        if (c) {
            c.style.display = 'block';
            c.scrollIntoView();
        }
    };

    $('content').innerHTML = '<div id="message" class="empty"></div><section id="ct"></section>'
        + '<section id="comments"><div class="comment-head"><span id="comment-logo"></span>评论 <span id="comment-count"></span></div>'
        + '<div id="comment-list"></div></section>';

    document.addEventListener('click', function (e) {
        var t = e.target;
        while (t && t.getAttribute && !t.getAttribute('data-act') && t.tagName !== 'A') t = t.parentNode;
        if (!t || !t.getAttribute || !item) return;
        var act = t.getAttribute('data-act');
        e.preventDefault();
        if (act === 'buy') {
            if (window.android) android.callGetCtInfoGoTaobaoFromJs(JSON.stringify({title: item.name}));
        } else if (act === 'report') {
            call('report', {type: 'ct', message: '', reportID: item.id});
        } else if (act === 'avatar') {
            call('tapUserAvatar', {userID: +t.getAttribute('data-uid')});
        } else if (act === 'reply') {
            call('replaySomeOne', {oid: String(item.id), fid: t.getAttribute('data-fid'), replyName: t.getAttribute('data-name')});
        } else if (act === 'img') {
            call('bigImageHandler', {imgs: images[+t.getAttribute('data-g')], index: +t.getAttribute('data-i')});
        } else if (t.getAttribute('href')) {
            call('openURLAndroidHandler', {url: t.getAttribute('href')});
        }
    }, false);

    if (window.WebViewJavascriptBridge) {
        ready(window.WebViewJavascriptBridge);
    } else {
        document.addEventListener('WebViewJavascriptBridgeReady', function (e) {
            ready(e.bridge || window.WebViewJavascriptBridge);
        }, false);
    }
})();
