// The post page (ForumPostList.html, ForumPostListNight.html): shows the forum/postlist data that
// ForumPostListActivity sends through the bridge, and calls the activity's handlers from its controls.
(function () {
    var bridge = null, model = null, images = [], author = 0;
    var content = document.getElementById('content');

    function call(name, data) {
        if (bridge) bridge.callHandler(name, JSON.stringify(data), null);
    }

    function el(tag, cls, text, parent) {
        var e = document.createElement(tag);
        if (cls) e.className = cls;
        if (text != null) e.appendChild(document.createTextNode(text));
        if (parent) parent.appendChild(e);
        return e;
    }

    function tap(e, action) {
        e.addEventListener('click', function (event) {
            event.preventDefault();
            action();
        }, false);
        return e;
    }

    function time(ms) {
        var d = new Date(Number(ms));
        if (isNaN(d.getTime())) return ms || '';
        function two(n) { return (n < 10 ? '0' : '') + n; }
        return d.getFullYear() + '-' + two(d.getMonth() + 1) + '-' + two(d.getDate()) + ' ' + two(d.getHours()) + ':' + two(d.getMinutes());
    }

    function link(parent, text, url) {
        tap(el('a', null, text, parent), function () { call('openURLAndroidHandler', {url: url}); }).href = url;
    }

    // Text with its web addresses as links.
    function text(parent, infor) {
        var re = /https?:\/\/[\w\-.~:\/?#\[\]@!$&'()*+,;=%]+/g, at = 0, m;
        var p = el('div', null, null, parent);
        while ((m = re.exec(infor)) != null) {
            p.appendChild(document.createTextNode(infor.substring(at, m.index)));
            link(p, m[0], m[0]);
            at = m.index + m[0].length;
        }
        p.appendChild(document.createTextNode(infor.substring(at)));
        p.style.whiteSpace = 'pre-wrap';
    }

    // Content items: 0 text, 1 image, 4 link.
    function body(parent, items) {
        var box = el('div', 'body', null, parent);
        (items || []).forEach(function (item) {
            if (item.type == 1) {
                var index = images.length, img = el('img', null, null, box);
                images.push(item.originalInfo || item.infor);
                img.src = item.infor;
                tap(img, function () { call('bigImageHandler', {imgs: images, index: index}); });
            } else if (item.type == 4) {
                link(box, item.infor || item.url, item.url);
            } else if (item.infor) {
                text(box, item.infor);
            }
        });
    }

    // One floor: the topic is floor 1, each reply carries its position.
    function floor(userId, name, icon, floorText, date, items, postId, quote) {
        var f = el('div', 'floor', null, content);
        var head = el('div', 'head', null, f);
        var avatar = el('img', 'avatar', null, head);
        if (icon) avatar.src = icon;
        tap(avatar, function () { call('tapUserAvatar', {userID: userId}); });
        var who = el('div', 'who', null, head);
        el('div', 'name', name, who);
        el('div', 'meta', floorText + '  ' + time(date), who);
        tap(el('span', 'ctl reply', '回复', head), function () {
            call('replaySomeOne', {topicID: String(model.topic.topic_id), boardID: String(model.boardId), replyPostID: String(postId), replyName: name});
        });
        tap(el('span', 'ctl report', '举报', head), function () {
            call('report', {type: 'post', reportID: postId || model.topic.topic_id});
        });
        if (quote) el('div', 'quote', quote, f);
        body(f, items);
    }

    function more() {
        var old = document.getElementById('more');
        if (old) old.parentNode.removeChild(old);
        if (model.has_next != 1 || author) return;
        var m = tap(el('div', 'more', '加载更多', content), function () {
            m.parentNode.removeChild(m);
            call('loadMore', {page: model.page + 1, pageSize: 20});
        });
        m.id = 'more';
    }

    function show(data) {
        var first = !data.page || data.page <= 1;
        if (data.rs != 1) return;
        model = data;
        if (first) {
            var t = data.topic;
            content.innerHTML = '';
            images = [];
            el('h1', 'title', t.title, content);
            var bar = el('div', 'bar', t.hits + ' 浏览  ' + t.replies + ' 回复  ', content);
            tap(el('span', 'ctl author', author ? '查看全部' : '只看楼主', bar), function () {
                author = author ? 0 : t.user_id;
                call('viewAuthor', {author: author});
            });
            floor(t.user_id, t.user_nick_name, t.icon, '楼主', t.create_date, t.content, 0, null);
        }
        (data.list || []).forEach(function (r) {
            floor(r.reply_id, r.reply_name, r.icon, r.position + '楼', r.posts_date, r.reply_content, r.reply_posts_id,
                r.is_quote == 1 ? r.quote_content : null);
        });
        more();
        if (window.android) android.setHasIFrame(document.getElementsByTagName('iframe').length > 0 ? '1' : '0');
    }

    // Called by the activity with loadUrl("javascript:getIFrameScrollY(...)") while it decides on a pull to refresh.
    window.getIFrameScrollY = function () {
        var frame = document.getElementsByTagName('iframe')[0];
        var y = frame && frame.contentWindow ? frame.contentWindow.scrollY : 0;
        if (window.android) android.setIFrameScrollYInterface(String(Math.round(y || 0)));
    };

    window.addEventListener('scroll', function () {
        if (window.android) android.setIsWindowScrollInterface(String(Math.round(window.scrollY)));
        var m = document.getElementById('more');
        if (m && window.innerHeight + window.scrollY >= document.body.offsetHeight - 10) m.click();
    }, false);

    function connect(b) {
        bridge = b;
        b.init(function () {});
        b.registerHandler('postDetailDataSource', function (data) {
            show(typeof data == 'string' ? JSON.parse(data) : data);
        });
        b.registerHandler('goToTop', function () {
            window.scrollTo(0, 0);
        });
    }

    if (window.WebViewJavascriptBridge) connect(window.WebViewJavascriptBridge);
    else document.addEventListener('WebViewJavascriptBridgeReady', function () { connect(window.WebViewJavascriptBridge); }, false);
})();
