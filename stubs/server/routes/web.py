"""H5 pages that the app's web views open (web host /kids/h5/..., and any page a link names), and the
requests those pages and their bridge make. A page is plain HTML that calls the app's JS bridge the way
the real pages do: the jssdk prompt (common.config first, then account/net/page/payment/nav actions)
and the `native` interface (login state, share, pay, close)."""
import hashlib
import html
import io
import json
import zipfile

from server import ROUTES, route, state, image, data, album, tracks

PAGE = '''<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>%(title)s</title></head>
<body><h1>%(title)s</h1><p id="out"></p>
<script>
var out = document.getElementById('out');
function show(key, value) { out.textContent += key + ': ' + JSON.stringify(value) + '\\n'; }
window._xmJsBridge = { callH5: show };
function jssdk(key, service, action, args) {
  return prompt('callNative', JSON.stringify({cmd: {service: service, action: action, version: 'oxm'}, key: key, args: args || {}}));
}
jssdk('config', 'common', 'config', {appId: 'kids-h5', apiList: %(apis)s});
show('client', native.getClientInfo());
show('user', native.getUserInfo());
jssdk('request', 'net', 'request', {url: location.origin + '/kids/h5/api/page?name=%(name)s', method: 'GET'});
function startPage(url) { jssdk('startPage', 'page', 'startPage', {url: url}); }
function pay(order) { native.showNativePay(order, 'show'); }
function share(dest) { native.shareKids(JSON.stringify({type: 'web', dest: dest, title: '%(title)s', desc: '%(title)s', data: location.href}), 'show'); }
function close() { jssdk('close', 'nav', 'close', {}); }
</script></body></html>'''

APIS = ['account.getUserInfo', 'net.request', 'page.startPage', 'payment.wxPay', 'payment.aliPay',
        'nav.close', 'ui.toast', 'util.copyText']

TITLES = {'customer-care': '客服中心', 'accompany': '陪伴', 'bobo/center': '波波中心',
          'live-course/detail': '直播课详情', 'live-course/center': '直播课'}


@route('/kids/h5/api/page')
def page_data(req):
    """What a page's net.request asks: its name and how often it was asked (a write the next read shows)."""
    name = req.arg('name', '')
    state.setdefault('h5_visits', {})[name] = state.get('h5_visits', {}).get(name, 0) + 1
    return {'ret': 0, 'data': {'name': name, 'title': TITLES.get(name, name), 'visits': state['h5_visits'][name]}}


@route('/kids/h5/album/rich-intro')
@route('/kids/h5/picture-book/rich-intro')
def album_intro(req):
    """An album's 简介 page (a picture book's or a course's 简介 tab, UrlProvider's albumRichIntro and
    pictureBookRichIntro pages): its title, intro, author and tracks, from the catalogue."""
    a = album(req.arg('albumId'))
    if not a:
        return 404, '<html><body><p>专辑不存在</p></body></html>', 'text/html;charset=utf-8'
    words = [html.escape(w) for w in (a['title'], a['title'], a['intro'], a.get('author', ''))]
    items = ''.join('<li>%s</li>' % html.escape(t['title']) for t in tracks(a['id']))
    return 200, ('<html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1><p>%s</p>'
                 '<p>作者：%s</p><ul>%s</ul></body></html>' % (*words, items)), 'text/html;charset=utf-8'


@route('/kids/h5/*')
def h5_page(req):
    name = req.params['rest'].strip('/')
    title = TITLES.get(name, name or 'H5')
    body = PAGE % {'title': html.escape(title), 'name': html.escape(name), 'apis': json.dumps(APIS)}
    return 200, body, 'text/html;charset=utf-8'


@route('/vj/{form}', host=r'survey\.example')
def survey(req):
    """The feedback questionnaire (/feedback); sojumpparm carries the parent's uid."""
    uid = html.escape(req.arg('sojumpparm', ''))
    return 200, PAGE % {'title': '意见反馈 ' + uid, 'name': 'feedback', 'apis': json.dumps(APIS)}, 'text/html;charset=utf-8'


@route('/chat.html', host=r'webchat-sh\.clink\.cn')
def online_chat(req):
    """The online customer service's chat page (/qm_customer_service), a vendor's page: its greeting."""
    return 200, ('<html><head><meta charset="utf-8"><title>在线客服</title></head><body><h1>在线客服</h1>'
                 '<p>您好，请问有什么可以帮您？</p></body></html>'), 'text/html;charset=utf-8'


SKIN_KEYS = {  # the images a skin package of each decoration type holds (skin/ImageKeyRegistry)
    2: ['tab_bar_background_image', 'navigation_bar_home_background_image', 'tab_bar_home_selected_image',
        'tab_bar_home_image', 'tab_bar_learn_selected_image', 'tab_bar_learn_image',
        'tab_bar_accompany_selected_image', 'tab_bar_accompany_image', 'tab_bar_mine_selected_image',
        'tab_bar_mine_image'],
    3: ['play_page_background_image', 'play_page_foreground_image', 'play_page_play_image', 'play_page_pause_image',
        'play_page_prev_image', 'play_page_next_image', 'play_page_progress_bar_dot_image'],
    6: ['parent_page_header_image', 'parent_page_header_image_hd'],
}


class _Name:
    def __init__(self, name):
        self.params = {'name': name}


@route('/stand-in/skin/{type}_{id}.zip')
def skin_package(req):
    """A dress-up package: one plain PNG per image its type needs, coloured by the package id."""
    kind, skin_id = req.int('type'), req.int('id')
    if kind not in SKIN_KEYS:
        return 404, {'ret': 404, 'msg': '皮肤包不存在'}
    colour = '%06x' % (skin_id * 0x3a5f1 % 0xffffff)
    out = io.BytesIO()
    with zipfile.ZipFile(out, 'w') as z:
        for key in SKIN_KEYS[kind]:
            z.writestr('skin/%s.png' % key, image(_Name(colour + '.png'))[1])
    return 200, out.getvalue(), 'application/zip'


@route('/mobile/album/live/eloquence/getLiveLessonList', method='POST')
def live_lesson_list(req):
    """A live-lesson package's lessons: campId and packageId pick the package from data/live.json."""
    pkg = next((p for p in data('live')['packages']
                if p['campId'] == str(req.arg('campId')) and p['packageId'] == str(req.arg('packageId'))), None)
    if not pkg:
        return {'ret': 0, 'msg': '', 'data': {'liveInfoVOList': [], 'packageName': '', 'timeInfo': ''}}
    lessons = [dict(l, campId=pkg['campId'], packageId=pkg['packageId'], semesterId=pkg['semesterId'],
                    packageName=pkg['packageName']) for l in pkg['lessons']]
    return {'ret': 0, 'msg': '', 'data': {'liveInfoVOList': lessons, 'packageName': pkg['packageName'],
                                          'timeInfo': pkg['timeInfo']}}


FRONT = [{'group': 'front', 'name': 'AccompanyTabConfig', 'metaType': 4,
          'value': json.dumps({'isLowSystemLimitEnable': False, 'destroyAfterBackground': False})},
         {'group': 'front', 'name': 'jssdk_white_config', 'metaType': 4,  # pages whose JS bridge answers (Host.java's WEB)
          'value': json.dumps(['https://m.audiokids.example/'])},
         {'group': 'front', 'name': 'BoBoDeliverySwitch', 'metaType': 1, 'value': 'true'},  # the album page's delivery button
         {'group': 'front', 'name': 'BaJiBleConfig', 'metaType': 4,  # the badge SDK's keys
          'value': json.dumps({'apiKey': 'bj-key-01', 'brand': 'Prisaro', 'scanNamePrefix': 'BZ'})}]


@route('/football-portal/diff3/batch', method='POST')
def config_center(req):
    """The config center's batch diff (the accompany tab's config): each asked group past the client's
    version gets its items; signed as the signer stand-in signs, SHA-1 of "json=" + the compact json."""
    asked = {g['groupName']: g.get('version', 0) for g in req.form if isinstance(g, dict)} if isinstance(req.form, list) else {}
    diff = {g: {'version': 1, 'itemNum': len(FRONT) if g == 'front' else 0, 'refresh': False,
                'addItems': FRONT if g == 'front' and v < 1 else []} for g, v in asked.items()}
    text = json.dumps(diff, ensure_ascii=False, separators=(',', ':'))
    return {'ret': 0, 'signature': hashlib.sha1(('json=' + text).encode('utf-8')).hexdigest(), 'json': diff}


@route('/mobile/activity/accompany/first/enter/home/state')
def accompany_first_enter(req):
    """Whether the companion page was entered before: its page's own request counts the visits."""
    return {'ret': 0, 'data': {'success': state.get('h5_visits', {}).get('accompany', 0) > 0}}



def _parent(req):
    """The asking parent's uid as the account area finds it (routes/account.py account_for), 0 for a guest."""
    return (next(fn for *_, fn in ROUTES if fn.__name__ == 'children').__globals__['account_for'](req) or {}).get('uid', 0)


def _guide(req):
    """The companion tab's guide state of the asking parent: the last operate it reported."""
    return state.setdefault('bobo_guide', {}).get(_parent(req), 0)


@route('/mobile/activity/accompany/bubble')
def accompany_bubble(req):
    """The companion tab's gift guide: the bubble until the parent's app reports it shown (operate 11/12),
    then the small tab icon until the tab is tapped (13/14), then nothing."""
    operate = _guide(req)
    return {'ret': 0, 'data': {'type': 1, 'showBubble': operate == 0, 'showTabBar': operate in (11, 12)}}


@route('/mobile/activity/accompany/firstOperate', method='POST')
def accompany_first_operate(req):
    state.setdefault('bobo_guide', {})[_parent(req)] = req.int('operate')
    return {'ret': 0, 'data': True}
