"""Downloads, history, subscriptions, comments and share.

Each child (babyId) keeps its play records in `state`; each account its subscriptions (shared with routes/album.py),
bullet comments and comments are kept there too, so a later read shows what an earlier write changed.
"""

import hashlib
import time

from server import ROUTES, route, state, album, tracks, data, page

KIND_TYPE = {'picbook': 2, 'course': 3, 'video': 5}  # albumType of the catalogue's kinds; others 1


def child(req):
    return str(req.arg('babyId', '0'))


def records(req):
    return state.setdefault('history', {}).setdefault(child(req), {})


def subscribed(res_type, req):
    """The asking account's subscribed album ids (the album page's list, shared with routes/album.py) or track ids,
    newest first. The track list starts from the favourites the account collected earlier (account.json's
    favouriteTracks, on another phone, some since taken off the shelf)."""
    who = asker(req)
    return state.setdefault('subscriptions' if res_type == 4 else 'track_subscriptions', {}).setdefault(
        who.get('uid', 0), [] if res_type == 4 else list(who.get('favouriteTracks', [])))


def track(track_id):
    return next((t for t in data('catalogue')['tracks'] if str(t['id']) == str(track_id)), None)


def asker(req):
    """The asking account as the account area finds it (routes/account.py account_for), {} for nobody."""
    return next(fn for *_, fn in ROUTES if fn.__name__ == 'children').__globals__['account_for'](req) or {}


def ok(body=None):
    return {'ret': 0, 'msg': 'ok', 'data': body}


# ---- play history ----

@route('/kids/content/merge-record', method='POST')
def merge_record(req):
    for r in req.arg('recordList') or []:
        a = album(r.get('itemId')) or {}
        records(req)[str(r.get('itemId'))] = {
            'albumId': r.get('itemId'), 'trackId': r.get('trackId'), 'trackTitle': r.get('trackTitle'),
            'trackIndex': r.get('trackIndex', 0), 'breakSecond': r.get('breakSecond', 0),
            'startedAt': r.get('startedAt', 0), 'endedAt': r.get('endedAt', 0), 'length': r.get('length', 0),
            'title': a.get('title'), 'coverPath': a.get('cover'), 'shortIntro': a.get('intro'), 'status': 1,
            'isPaid': a.get('kind') in ('vip', 'paid'), 'vipType': 1 if a.get('vip') else 0,
            'albumType': KIND_TYPE.get(a.get('kind'), 1), 'isZh': r.get('language', 0),
            'recordId': r.get('recordId', 0)}
    return ok()


@route('/kids/content/history-all')
def history_all(req):
    content = sorted(records(req).values(), key=lambda r: -r['endedAt'])
    return ok({'content': content})


@route('/kids/content/delete-history', method='POST')
def delete_history(req):
    for r in req.arg('albumIdList') or []:
        records(req).pop(str(r.get('itemId')), None)
    return ok()


# ---- subscriptions (albums resType 4, tracks 6) ----

def subscribe(res_type, res_id, add, req):
    ids = subscribed(res_type, req)
    if int(res_id) in ids:
        ids.remove(int(res_id))
    if add:
        ids.insert(0, int(res_id))


@route('/kids/content/subscribe/{action}', method='POST')
def subscribe_change(req):
    subscribe(req.int('resType'), req.arg('id'), req.params['action'] == 'add', req)
    return ok()


def album_item(a):
    t = tracks(a['id'])
    return {'albumId': a['id'], 'albumUid': 1, 'albumType': KIND_TYPE.get(a['kind'], 1), 'title': a['title'],
            'coverPath': a['cover'], 'isFinished': 2, 'isPaid': a['kind'] in ('vip', 'paid'), 'status': 1,
            'lastTrackUpAt': 0, 'lastUpTrackTitle': t[-1]['title'] if t else '', 'shortIntro': a['intro'],
            'vipType': 1 if a['vip'] else 0, 'sourceId': a['id']}


def track_item(t):
    a = album(t['albumId'])
    return {'albumId': a['id'], 'sourceId': a['id'], 'title': a['title'], 'coverPath': a['cover'],
            'shortIntro': a['intro'], 'recordId': t['id'], 'trackId': t['id'], 'recordTitle': t['title'],
            'recordDuration': t['duration'], 'recordNo': t['index'], 'recordStatus': t.get('status', 1), 'playPath': t['audio'],
            'recordIsTryOut': False, 'isPaid': a['kind'] in ('vip', 'paid'), 'vipType': 1 if a['vip'] else 0,
            'albumType': KIND_TYPE.get(a['kind'], 1)}


@route('/kids/content/subscribe')
def subscribe_list(req):
    """type 1 lists the subscribed tracks, any other type the albums (picture books apart)."""
    kind = req.int('type')
    if kind == 1:
        # numbered by their place in the favourites (the player finds favourite n at recordNo n)
        items = [dict(track_item(t), recordNo=n) for n, t in enumerate(filter(None, map(track, subscribed(6, req))), 1)]
    else:
        items = [album_item(a) for a in map(album, subscribed(4, req)) if a]
    number = req.int('pageNo', 1)
    part, total = page(items, number, req.int('pageSize', 20))
    last = number * req.int('pageSize', 20) >= total
    return ok({'content': part, 'last': last, 'realPageNo': number, 'totalSize': total})


# A batch download asks first.
@route('/kids/content/copyright', method='POST')
def copyright(req):
    """An album's copyright as the catalogue has it ("copyright", held unless false); an album it doesn't
    hold has none. The other kinds (type 2-4) name no album and are held."""
    a = album(req.arg('albumId')) if req.arg('albumId') else {}
    return ok({'hasCopyright': a is not None and a.get('copyright', True)})


# ---- bullet comments and comments ----

DANMU = ['好听', '再听一遍', '晚安', '小熊加油']  # the bullet comments a child picks from


def bullets(track_id):
    return state.setdefault('bullets', {}).setdefault(str(track_id), [])


@route('/mobile/album/bulletscreen/screensemifloating/list')
def danmu_choices(req):
    return ok({'bulletScreenVOList': [{'bizId': str(i + 1), 'bizType': 2, 'bizValue': text}
                                      for i, text in enumerate(DANMU)]})


@route('/mobile/album/bulletscreen/reportV2', method='POST')
def danmu_send(req):
    """A sent bullet comment: kept for its track, so the track's list shows it."""
    if not track(req.arg('trackId')):
        return ok({'result': False})
    bullets(req.arg('trackId')).append({
        'bizId': req.arg('bizId') or '', 'category': 3, 'contentType': req.int('bizType', 2),
        'content': req.arg('bizValue') or '', 'sendSysTime': int(time.time() * 1000),
        'sendTrackTime': req.int('sendTrackTime'), 'trackId': req.int('trackId'),
        'profilePicUrl': req.arg('headPicUrl'), 'senderId': asker(req).get('uid', 0), 'vip': False})
    return ok({'result': True})


@route('/mobile/album/bulletscreen/list')
def danmu_list(req):
    return ok({'bulletscreenVOList': bullets(req.arg('trackId')), 'profilePicJumpEnabled': False})


@route('/mobile/album/bulletscreen/commentsemifloating/list')
def emoji_themes(req):
    """The comment dialog's emoji panel: data/comment.json's themes (type 1: the system emoji, typed into the comment)."""
    return ok({'emojiInfo': {'emojiThemes': [{'type': t['type'], 'themeId': t['themeId'], 'themeName': t['themeName'],
                                              'coverImageUrl': 'https://images.cdn.example/stand-in/image/%s.png' % t['cover']}
                                             for t in data('comment')['emojiThemes']]}})


@route('/xmkp-xm-provider-mobile/comment/queryEmojiListByThemeId')
def emoji_list(req):
    """A theme's emoji (a system emoji's "image" is its character); an unknown theme has none."""
    t = next((t for t in data('comment')['emojiThemes'] if t['themeId'] == req.int('themeId')), None)
    if t is None:
        return {'ret': 1, 'msg': '表情包不存在', 'data': None}
    return ok({'emojiItems': [{'emojiId': t['themeId'] * 100 + i, 'emojiName': e, 'emojiImageUrl': e, 'isCanUse': True}
                              for i, e in enumerate(t['emojis'])]})


@route('/xmkp-xm-provider-mobile/comment/send', method='POST')
def comment_send(req):
    """A comment on a track; an empty one is refused as the backend does."""
    content = (req.arg('content') or '').strip()
    if not content:
        return {'ret': 1, 'msg': '评论内容不能为空', 'data': None}
    comments = state.setdefault('comments', [])
    comments.append({'commentId': str(len(comments) + 1), 'recordId': str(req.arg('recordId')),
                     'albumId': str(req.arg('albumId')), 'content': content,
                     'nickname': asker(req).get('nickname', '')})
    return ok(comments[-1])


@route('/xmkp-xm-provider-mobile/album/playPage/extendInfo', method='POST')
def play_extend_info(req):
    """The player page's extras for the album: comments open on a catalogue album, its latest comment and their count
    (what comment/send kept), and whether its stories can be told in an AI voice (data/record.json's tellStoryAlbums)."""
    a = album(req.arg('xxmAlbumId'))
    said = [c for c in state.get('comments', []) if a and c['albumId'] == str(a['id'])]
    return ok({'commentSwitch': a is not None, 'hasBulletScreenNew': 0, 'albumIsInTellStoryWhiteList':
               bool(a) and a['id'] in data('record')['tellStoryAlbums'],
               'commentDispatchDto': {'replyCount': len(said), 'nickname': said[-1]['nickname'], 'content': said[-1]['content'],
                                      'likeCount': 0} if said else None, 'guideComponentVO': guide_component(a)})


def guide_component(a):
    """The player's 配套跟读 card (PlayerReadingComponentInfo) for a read-aloud album (data/record.json's readSets): its
    texts as lessons, each previewed by its track's video (routes/play.py download) and opening its /record_page; the
    card's last tile opens /read_album_list. None for any other album."""
    s = next((x for x in data('record')['readSets'] if a and x['setId'] == a['id']), None)
    if s is None:
        return None
    link = 'itingkid://wireless/record_page?albumId=%d&trackId=%d&recordType=%d'
    return {'labelName': s['title'], 'lessonTitle': s['intro'], 'jumpUrl': 'itingkid://wireless/read_album_list',
            'lessons': [{'lessonId': str(r['recordId']), 'lessonName': r['title'], 'lessonPictureUrl': a['cover'],
                         'lessonVideoUrl': 'https://audio.example/download/1.0/%d.mkv' % r['trackId'],
                         'jumpUrl': link % (s['setId'], r['recordId'], r['readType'])}
                        for r in data('record')['readTexts'] if r['setId'] == s['setId']]}


@route('/xabtest-portal/client/sync/{time}')
def ab_sync(req):
    """The A/B test portal: each experiment of data/abtest.json gives this device (its deviceId cookie) the group its
    hash falls in, by the experiment's split (percentages)."""
    device = req.cookies.get('deviceId') or req.arg('deviceId') or ''
    experiments = []
    for e in data('abtest')['experiments']:
        n, value = int(hashlib.sha1((device + e['xabtestId']).encode()).hexdigest(), 16) % 100, None
        for group, share in e['split']:
            value, n = value or (group if n < share else None), n - share
        experiments.append({'xabtestId': e['xabtestId'], 'expStatus': 1, 'isDiversion': True,
                            'configs': [{'name': e['name'], 'value': value, 'type': 1}]})
    return ok({'experiments': experiments, 'solidFeatures': []})
